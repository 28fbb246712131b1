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
    public void onApplicationCreated(Application application) {
        NativeAdManager2.get().applicationOnCreate(application);
    }

    @Override
    public void onActivityAttached(Activity activity) {
        NativeAdManager2.get().activityOnAttach(activity);
    }

    @Override
    public void onInit(Context context) {
        NativeAdManager2.get().init();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        NativeAdManager2.get().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        NativeAdManager2.get().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        NativeAdManager2.get().activityOnPause(activity);
    }

    @Override
    public void onSdkInit() {
        NativeAdManager2.get();
    }

    @Override
    public void onAttachBaseContext(Application app, Context context) {
        NativeAdManager2.get().applicationAttachBaseContext(app, context);
    }
}
