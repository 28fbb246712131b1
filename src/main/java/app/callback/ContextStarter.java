/*
 * Single-method hook that starts something given an Android context.
 */
package app.callback;

import android.content.Context;

public interface ContextStarter {
	void start(Context context);
}
