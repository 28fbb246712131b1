/*
 * Single setter that accepts a boolean flag.
 */
package app.callback;

public interface Flag {
	void setFlag(boolean flag);
}
