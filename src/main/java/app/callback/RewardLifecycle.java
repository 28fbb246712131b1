/*
 * Lifecycle hooks extended with a setter for a CdKeyCallback.
 */
package app.callback;

import app.sdk.core.modules.ads.callback.CdKeyCallback;

public interface RewardLifecycle extends ActivityLifecycle {
	void setCallback(CdKeyCallback cb);
}
