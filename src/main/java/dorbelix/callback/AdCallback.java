package dorbelix.callback;

public interface AdCallback {
    void onResult(Object result);
}
