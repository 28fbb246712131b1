/*
 * Lifecycle hooks that drive PluginManager. onStart starts plugin loading once, and setCallback
 * routes the manager's finish notification to a CdKeyCallback.
 */
package app.plugin.manager;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.callback.RewardLifecycle;
import app.sdk.core.modules.ads.callback.CdKeyCallback;

@ServiceImpl

public class PluginServiceImpl implements RewardLifecycle {
    @Override
    public void onStart(Context context) {
        PluginManager.shared().init();
    }

    @Override
    public void setCallback(CdKeyCallback callback) {
        // Replaces any earlier finish listener. If the manager has already reported, this callback
        // runs only on a later report.
        PluginManager.shared().setFinishListener(new PluginManager.FinishListener() {
            @Override
            public void onFinish() {
                if (callback !=null){
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void onApplicationCreate(Application application) {
    }
}
