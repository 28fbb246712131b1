/*
 * Callback that receives an ad SDK listener when ready, plus a stop notification.
 */
package app.callback;

import app.callback.listener.AdSdkListener;

public interface ActivityCallback {
	void onReady(AdSdkListener field);
	void onStop();
}
