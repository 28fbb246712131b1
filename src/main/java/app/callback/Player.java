/*
 * Player contract: set the source and callback, init, play, query the state and release.
 */
package app.callback;

import app.shared.AppStartTime;

public interface Player {
	void play();
	void setCallback(AppStartTime t);
	void setSource(String src);
	void init();
	void release();
	int getState();
}
