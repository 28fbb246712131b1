/*
 * Callbacks for retrying with an error code and message, reporting with a publisher id, and
 * passing on a won-or-lost result with its price.
 */
package app.callback;

import android.content.Context;

import app.sdk.listener.CallbackMessage;

public interface ErrorCallback {
	void retry(int errCode, CallbackMessage msg);
	void report(Context c, String pubId);
	void notifyResult(boolean won, String price);
}
