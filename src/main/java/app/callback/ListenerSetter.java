/*
 * Single setter that registers an event listener.
 */
package app.callback;

import app.shared.events.OnEventListener;

public interface ListenerSetter {
	void setOnEvent(OnEventListener onResult);
}
