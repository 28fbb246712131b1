/*
 * Loader contract: set the title, user agent and listener, init, then start, load content, cancel
 * or stop.
 */
package app.callback;

import app.shared.LoaderListener;

public interface Loader {
	void init();
	void setTitle(String title);
	void setAgent(String ua);
	void setListener(LoaderListener listener);
	 void start();
	void load(String content);
	 void cancel();
	void stop();
}
