/*
 * Stateful loader contract: init, load a URL, pause, resume, set a callback and query the state.
 */
package app.callback;

import app.shared.AppStartTime;

public interface Stateful {
	void load(String url);
	void pause();
	int getState();
	void setCallback(AppStartTime t);
	void init();
	void resume();
}
