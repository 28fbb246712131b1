/*
 * Connectivity check that is initialized with a context and then queried.
 */
package app.callback;

import android.content.Context;

public interface ConnectionChecker {
	 void init(Context c);
	boolean isConnected();
}
