package app.callback.listener;

/** Listener handed to {@link app.callback.ActivityCallback#onReady} when the ad SDK is ready. */
public interface AdSdkListener {
}
