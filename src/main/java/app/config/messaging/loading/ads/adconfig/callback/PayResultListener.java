package app.config.messaging.loading.ads.adconfig.callback;

public interface PayResultListener {
    void onSuccess();

    void onFailure(int code, String message);
}
