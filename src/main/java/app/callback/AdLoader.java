/*
 * Ad loader contract: set a URL and task, then init, load, show, cancel or destroy.
 */
package app.callback;

import app.shared.AdTask;

public interface AdLoader {
	void destroy();
	void setUrl(String url);
	void load();
	void show();
	void init();
	void cancel();
	void setTask(AdTask task);
}
