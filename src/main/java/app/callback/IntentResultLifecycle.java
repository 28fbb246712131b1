/*
 * Lifecycle hooks extended with activity-result delivery and handling of a newly received intent.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;

public interface IntentResultLifecycle extends ActivityLifecycle {
	void onActivityResult(Activity a, int requestCode, int resultCode, Intent data);
	void onNewIntent(Intent intent);
}
