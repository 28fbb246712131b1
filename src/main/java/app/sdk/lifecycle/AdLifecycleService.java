/*
 * Implements InterstitialLifecycle by forwarding each application and activity hook to the object
 * from NativeAdManager2.get(), holding no state of its own.
 */
package app.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.manager.NativeAdManager2;
import app.callback.InterstitialLifecycle;

@ServiceImpl
public class AdLifecycleService implements InterstitialLifecycle {

    @Override
    public void onApplicationCreate(Application application) {
        NativeAdManager2.get().applicationOnCreate(application);
    }

    public void onActivityAttached(Activity activity) {
        NativeAdManager2.get().activityOnAttach(activity);
    }

    @Override
    public void onStart(Context context) {
        // Ignores its Context and only calls init() on the manager.
        NativeAdManager2.get().init();
    }

    @Override
    public void onCreated(Activity activity) {
        NativeAdManager2.get().activityOnCreate(activity);
    }

    @Override
    public void onResumed(Activity activity) {
        NativeAdManager2.get().activityOnResume(activity);
    }

    @Override
    public void onPaused(Activity activity) {
        NativeAdManager2.get().activityOnPause(activity);
    }

    @Override
    public void onPrepare() {
        // Calls get() and discards the result, so any setup NativeAdManager2 does on first access
        // happens at this point.
        NativeAdManager2.get();
    }

    @Override
    public void onAttach(Application app, Context context) {
        // Forwards both the application and the base context, in that order.
        NativeAdManager2.get().applicationAttachBaseContext(app, context);
    }
}
