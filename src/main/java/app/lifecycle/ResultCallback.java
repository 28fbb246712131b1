package app.lifecycle;

/** Result of a social agent call; null means no result (not signed in, failed or cancelled). */
public interface ResultCallback {
    void onResult(BaseConfig result);
}
