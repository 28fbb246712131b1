/*
 * Connection task configured with a URL, path, header and callback holder, then started, stopped
 * or cancelled.
 */
package app.callback;

import app.shared.CallbackHolder;

public interface ConnectionTask {
	void setUrl(String url);
	void setCallback(CallbackHolder cb);
	void setPath(String path);
	void cancel();
	void stop();
	void init();
	void setHeader(String header);
	void start();
}
