/*
 * Optional hooks for application and activity lifecycle events. Every method has an empty default
 * body, so implementers override only the events they need.
 */
package app.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ActivityLifecycle {
	default void onPrepare() {}
	default void onResumed(Activity a) {}
	default void onPaused(Activity a) {}
	default void onAttach(Application app, Context ctx) {}
	default void onApplicationCreate(Application app) {}
	default void onDestroyed(Activity a) {}
	default void onStart(Context ctx) {}
	default void onCreated(Activity a) {}
}
