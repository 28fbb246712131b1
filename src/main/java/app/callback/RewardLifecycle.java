package app.callback;

import app.shared.CdKeyCallback;

public interface RewardLifecycle extends ActivityLifecycle {
	void setCallback(CdKeyCallback cb);
}
