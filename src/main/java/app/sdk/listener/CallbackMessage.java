package app.sdk.listener;

/** Message passed with an {@link app.callback.ErrorCallback#retry} request. */
public interface CallbackMessage {
}
