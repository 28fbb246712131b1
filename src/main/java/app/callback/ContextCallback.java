/*
 * Context-based callback with a start hook and an event hook that carries a path.
 */
package app.callback;

import android.content.Context;

public interface ContextCallback {
	void onStart(Context context);
	void onEvent(Context context, String path);
}
