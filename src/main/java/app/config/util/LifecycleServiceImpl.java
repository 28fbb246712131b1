package app.config.util;

import android.app.Activity;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.callback.IntentResultLifecycle;

/** Hands activity results and new intents to the pay module. */
@ServiceImpl
public class LifecycleServiceImpl implements IntentResultLifecycle {

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getPayManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PayManager.getPayManager().activityOnNewIntent(intent);
    }
}
