package app.sdk.core.modules.ads.callback;

/** Called once the plugin gate has finished. */
public interface CdKeyCallback {
    void onFinish();
}
