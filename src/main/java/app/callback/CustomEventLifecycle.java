/*
 * Lifecycle hooks extended with event logging by name with object parameters, and context-bound
 * tracking with string parameters.
 */
package app.callback;

import android.content.Context;

import java.util.HashMap;

public interface CustomEventLifecycle extends ActivityLifecycle {
	void logEvent(String name, HashMap<String, Object> params);
	void trackEvent(Context ctx, String tag, HashMap<String, String> params);

}
