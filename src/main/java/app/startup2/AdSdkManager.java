package app.startup2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.asset.codec.MmkvStore;
import app.asset.codec.PrefsStore;

/**
 * The SDK facade: the application, the launcher activity and the modules all reach the program through it.
 */
public class AdSdkManager {

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private Application application;
    private Context context;
    private Activity activity;
    private Activity currentActivity;
    private Activity lastActivity;
    private boolean logEnabled;
    private boolean loaded;
    private boolean inited;
    private HashMap<String, String> deeplinkParams = new HashMap<>();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public static AdSdkManager getInstance2() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.context = base;
        MmkvStore.init(base);
        PrefsStore.init(base);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
        com.xiaomi.onetrack.context.ReceiverRegistrar.init(application);
    }

    // 启动 Activity 调用：记下它并走 SdkBootstrap 的初始化
    public void initContext(Activity activity) {
        setActivity(activity);
        SdkBootstrap.initialize(activity, new FeatureFlags.Builder().setVerbose(logEnabled).build());
    }

    public void init() {
        inited = true;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        this.lastActivity = activity;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReady() {
        return inited && loaded;
    }

    public void activityOnCreate(Activity activity) {
        this.lastActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        this.currentActivity = activity;
        this.lastActivity = activity;
    }

    public void activityOnPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void activityOnDestroy(Activity activity) {
        if (lastActivity == activity) {
            lastActivity = null;
        }
    }

    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.lastActivity = activity;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application != null ? application : context;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        this.deeplinkParams = params;
    }
}
