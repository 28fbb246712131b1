/*
 * Lifecycle hooks extended with a callback that gets an activity's request code, result code and
 * returned intent.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultLifecycle extends ActivityLifecycle{
	void onActivityResult(Activity a, int code, int result, Intent intent);
	
}
