package app.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ActivityLifecycle {
	void onInit(Application app);
	void onResume(Activity a);
	void onPause(Activity a);
	void onAttach(Context ctx);
	void onCreate(Application app, Context ctx);
	void onDestroy();
	void onStart(Activity a);
	void onRestart(Activity a);
}
