/*
 * Routes Android application and activity lifecycle events into the ad SDK manager and a fixed set
 * of optional module hooks held as static fields on AdSdkHolder, skipping any hook that is null.
 * The host calls three entry points in a set order: attachBaseContext, then onAppCreate, then
 * initialize, and each runs at most once, guarded by its own static flag. onAppCreate loads an
 * activity filter from an asset and registers platform callbacks that feed the dispatch methods.
 * Activity events are dropped until initialize has run, except that the latest resumed activity is
 * kept in pendingActivity and replayed as created and resumed at the end of initialize.
 */
package app.startup2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.galriren.StatsReporter;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.sdk.core.modules.ads.AppContextHolder;
import app.sdk.core.modules.ads.callback.CdKeyCallback;
import app.callback.ActivityLifecycle;
import app.callback.ActivityResultLifecycle;
import app.callback.IntentResultLifecycle;
import app.callback.RewardLifecycle;
import app.log.Logger2;
import app.asset.codec.AppLogger;
import app.asset.codec.AssetTextReader;
import app.asset.codec.DeviceIdUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 生命周期调度器，统一转发 Activity / Application 回调并控制模块启动流程。
 */
public final class SdkBootstrap {

    /**
     * Filter entries read by loadConfig from the asset JSON. While null, isActivityAllowed lets
     * every activity through.
     */
    public static JSONArray filterNames;

    /**
     * Once-only guards for initialize, attachBaseContext and onAppCreate. Each flag is set before
     * the work it guards, so a repeat call returns at once, even while the first call is still
     * running.
     */
    public static boolean initialized;
    public static boolean attached;
    public static boolean appCreated;

    /**
     * Options passed to initialize. startServices reads them later, so they must be stored before
     * any start path runs.
     */
    public static FeatureFlags settings;
    /**
     * Activity seen by dispatchActivityResumed before initialize. It is given to the manager
     * before init() and replayed as created and resumed, then cleared; dispatchActivityDestroyed
     * also clears it.
     */
    public static Activity pendingActivity;

    public static void attachBaseContext(Application application, Context baseContext) {
        if (attached) {
            return;
        }
        // The flag is set before MultiDex and the hooks run, so a hook that re-enters this method
        // cannot run the sequence twice.
        attached = true;
        // MultiDex.install comes first so that classes in secondary dex files can load before any
        // SDK or module code touches them.
        MultiDex.install(baseContext);
        AdSdkManager.getInstance2().applicationAttachBaseContext(application, baseContext);
        AppContextHolder.INSTANCE.attach(application);
        // Each module's onPrepare runs after the application context is stored and before any
        // module receives onAttach.
        initModules();
        ActivityLifecycle activityLifecycle = AdSdkHolder.activityLifecycle;
        if (activityLifecycle != null) {
            activityLifecycle.onAttach(application, baseContext);
        }
        ActivityLifecycle appLifecycle = AdSdkHolder.appLifecycle;
        if (appLifecycle != null) {
            appLifecycle.onAttach(application, baseContext);
        }
        ActivityLifecycle sdkLifecycle = AdSdkHolder.sdkLifecycle;
        if (sdkLifecycle != null) {
            sdkLifecycle.onAttach(application, baseContext);
        }
        // The activity-result hook is attached and level 0 is reported only in the main process;
        // every other hook here is attached in all processes.
        if (DeviceIdUtil.isMainProcess(application)) {
            ActivityLifecycle resultLifecycle = AdSdkHolder.activityResultLifecycle;
            if (resultLifecycle != null) {
                resultLifecycle.onAttach(application, baseContext);
            }
            EventReporter.reportLevel(0);
        }
        ActivityLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onAttach(application, baseContext);
        }
        ActivityLifecycle pageLifecycle = AdSdkHolder.pageLifecycle;
        if (pageLifecycle != null) {
            pageLifecycle.onAttach(application, baseContext);
        }
    }

    public static void onAppCreate(Application application) {
        if (appCreated) {
            return;
        }
        appCreated = true;
        // Builds a debug message from a decoded prefix plus the application's string form and logs
        // it under a decoded tag.
        String message = StringDecoder2.decode(new byte[]{}, 174) + application;
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 35), message);
        AdSdkManager.getInstance2().applicationOnCreate(application);
        ActivityLifecycle activityLifecycle = AdSdkHolder.activityLifecycle;
        if (activityLifecycle != null) {
            activityLifecycle.onApplicationCreate(application);
        }
        ActivityLifecycle appLifecycle = AdSdkHolder.appLifecycle;
        if (appLifecycle != null) {
            appLifecycle.onApplicationCreate(application);
        }
        ActivityLifecycle sdkLifecycle = AdSdkHolder.sdkLifecycle;
        if (sdkLifecycle != null) {
            sdkLifecycle.onApplicationCreate(application);
        }
        // Level 1 is reported only in the main process. Unlike in attachBaseContext, the
        // activity-result hook below gets onApplicationCreate in every process.
        if (DeviceIdUtil.isMainProcess(application)) {
            EventReporter.reportLevel(1);
        }
        ActivityLifecycle resultLifecycle = AdSdkHolder.activityResultLifecycle;
        if (resultLifecycle != null) {
            resultLifecycle.onApplicationCreate(application);
        }
        ActivityLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onApplicationCreate(application);
        }
        ActivityLifecycle pageLifecycle = AdSdkHolder.pageLifecycle;
        if (pageLifecycle != null) {
            pageLifecycle.onApplicationCreate(application);
        }
        ActivityLifecycle rewardLifecycle = AdSdkHolder.rewardLifecycle;
        if (rewardLifecycle != null) {
            rewardLifecycle.onApplicationCreate(application);
        }
        // The filter is loaded before the platform callbacks are registered, so the first activity
        // event is already checked against it.
        loadConfig(application);

        // Only the created, resumed, paused and destroyed callbacks are forwarded; started,
        // stopped and save-state are left empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                dispatchActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                dispatchActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                dispatchActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                dispatchActivityDestroyed(activity);
            }
        });
    }

    /**
     * Starts the SDK and the module hooks with the given options. The order matters: settings are
     * stored and logging is set, the pending activity is handed over, the manager's init() runs,
     * then modules are started, and the pending activity is replayed last.
     */
    public static void initialize(Context context, @NonNull FeatureFlags callback) {
        if (initialized) {
            return;
        }
        settings = callback;
        initialized = true;
        if (callback != null) {
            Logger2.getInstance().setEnabled(callback.isVerbose());
        }
        AdSdkManager.getInstance2().setLogEnabled(callback.isVerbose());
        // Gives the manager the activity captured before initialization, so init() runs with an
        // activity already set.
        if (pendingActivity != null) {
            AdSdkManager.getInstance2().setActivity(pendingActivity);
        }
        AdSdkManager.getInstance2().init();

        ActivityLifecycle activityLifecycle = AdSdkHolder.activityLifecycle;
        if (activityLifecycle != null) {
            activityLifecycle.onStart(context);
        }
        // With a reward hook present, startup of the services waits until its CdKeyCallback calls
        // onFinish, which goes through startSdk. Without one, startServices runs right away.
        RewardLifecycle rewardLifecycle = AdSdkHolder.rewardLifecycle;
        if (rewardLifecycle != null) {
            rewardLifecycle.setCallback(new CdKeyCallback() {
                @Override
                public void onFinish() {
                    startSdk(context);
                }
            });
            AdSdkHolder.rewardLifecycle.onStart(context);
        } else {
            startServices(context);
        }

        ActivityLifecycle resultLifecycle = AdSdkHolder.activityResultLifecycle;
        if (resultLifecycle != null) {
            resultLifecycle.onStart(context);
        }
        ActivityLifecycle timeoutLifecycle = AdSdkHolder.timeoutLifecycle;
        if (timeoutLifecycle != null) {
            timeoutLifecycle.onStart(context);
        }
        ActivityLifecycle pageLifecycle = AdSdkHolder.pageLifecycle;
        if (pageLifecycle != null) {
            pageLifecycle.onStart(context);
        }
        ActivityLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onStart(context);
        }

        // 补发初始化前记下的 Activity 回调
        if (pendingActivity != null) {
            dispatchActivityCreated(pendingActivity);
            dispatchActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }

    /**
     * Entry point used by the reward hook's completion callback; it does the same work as
     * startServices.
     */
    public static void startSdk(Context context) {
        startServices(context);
    }

    /**
     * Marks the manager as loaded and runs the start report. The app hook starts only when
     * settings exist and crash reporting is on, while the SDK hook always starts when present.
     * This can run on both the immediate path and the deferred reward path.
     */
    public static void startServices(Context context) {
        AdSdkManager.getInstance2().setLoaded(true);
        reportStart(context);
        if (settings != null && settings.isCrashReporting()) {
            ActivityLifecycle appLifecycle = AdSdkHolder.appLifecycle;
            if (appLifecycle != null) {
                appLifecycle.onStart(context);
            }
        }
        ActivityLifecycle sdkLifecycle = AdSdkHolder.sdkLifecycle;
        if (sdkLifecycle != null) {
            sdkLifecycle.onStart(context);
        }
    }

    /**
     * Calls onPrepare on seven hooks in a fixed order. The reward hook is not among them.
     */
    public static void initModules() {
        ActivityLifecycle activityLifecycle = AdSdkHolder.activityLifecycle;
        if (activityLifecycle != null) {
            activityLifecycle.onPrepare();
        }
        ActivityLifecycle appLifecycle = AdSdkHolder.appLifecycle;
        if (appLifecycle != null) {
            appLifecycle.onPrepare();
        }
        ActivityLifecycle sdkLifecycle = AdSdkHolder.sdkLifecycle;
        if (sdkLifecycle != null) {
            sdkLifecycle.onPrepare();
        }
        ActivityLifecycle resultLifecycle = AdSdkHolder.activityResultLifecycle;
        if (resultLifecycle != null) {
            resultLifecycle.onPrepare();
        }
        ActivityLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onPrepare();
        }
        ActivityLifecycle timeoutLifecycle = AdSdkHolder.timeoutLifecycle;
        if (timeoutLifecycle != null) {
            timeoutLifecycle.onPrepare();
        }
        ActivityLifecycle pageLifecycle = AdSdkHolder.pageLifecycle;
        if (pageLifecycle != null) {
            pageLifecycle.onPrepare();
        }
    }

    /**
     * Forwards an activity's creation to the manager and to the hooks in the same order that
     * initModules uses. It does nothing before initialize, for a null activity, or for a class
     * name that matches the filter.
     */
    public static void dispatchActivityCreated(Activity activity) {
        if (!initialized || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getInstance2().activityOnCreate(activity);
        ActivityLifecycle activityLifecycle = AdSdkHolder.activityLifecycle;
        if (activityLifecycle != null) {
            activityLifecycle.onCreated(activity);
        }
        ActivityLifecycle appLifecycle = AdSdkHolder.appLifecycle;
        if (appLifecycle != null) {
            appLifecycle.onCreated(activity);
        }
        ActivityLifecycle sdkLifecycle = AdSdkHolder.sdkLifecycle;
        if (sdkLifecycle != null) {
            sdkLifecycle.onCreated(activity);
        }
        ActivityLifecycle resultLifecycle = AdSdkHolder.activityResultLifecycle;
        if (resultLifecycle != null) {
            resultLifecycle.onCreated(activity);
        }
        ActivityLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onCreated(activity);
        }
        ActivityLifecycle timeoutLifecycle = AdSdkHolder.timeoutLifecycle;
        if (timeoutLifecycle != null) {
            timeoutLifecycle.onCreated(activity);
        }
        ActivityLifecycle pageLifecycle = AdSdkHolder.pageLifecycle;
        if (pageLifecycle != null) {
            pageLifecycle.onCreated(activity);
        }
    }

    public static void dispatchActivityStarted(Activity activity) {
    }

    /**
     * Forwards resume events with the same guards as dispatchActivityCreated. Before
     * initialization it only records the activity, overwriting any earlier one, so only the most
     * recent resume is replayed later.
     */
    public static void dispatchActivityResumed(Activity activity) {
        // 未初始化时先记下 Activity，由 initialize 补发
        if (!initialized) {
            // A null activity is stored here too, which simply clears any earlier pending
            // activity.
            pendingActivity = activity;
            return;
        }
        if (!initialized || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getInstance2().activityOnResume(activity);
        ActivityLifecycle activityLifecycle = AdSdkHolder.activityLifecycle;
        if (activityLifecycle != null) {
            activityLifecycle.onResumed(activity);
        }
        ActivityLifecycle appLifecycle = AdSdkHolder.appLifecycle;
        if (appLifecycle != null) {
            appLifecycle.onResumed(activity);
        }
        ActivityLifecycle sdkLifecycle = AdSdkHolder.sdkLifecycle;
        if (sdkLifecycle != null) {
            sdkLifecycle.onResumed(activity);
        }
        ActivityLifecycle resultLifecycle = AdSdkHolder.activityResultLifecycle;
        if (resultLifecycle != null) {
            resultLifecycle.onResumed(activity);
        }
        ActivityLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onResumed(activity);
        }
        ActivityLifecycle timeoutLifecycle = AdSdkHolder.timeoutLifecycle;
        if (timeoutLifecycle != null) {
            timeoutLifecycle.onResumed(activity);
        }
        ActivityLifecycle pageLifecycle = AdSdkHolder.pageLifecycle;
        if (pageLifecycle != null) {
            pageLifecycle.onResumed(activity);
        }
    }

    /**
     * Forwards pause events to the manager and to the seven hooks with the same guards as
     * creation. Nothing is recorded before initialize, so a pause that happens earlier is lost.
     */
    public static void dispatchActivityPaused(Activity activity) {
        if (!initialized || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getInstance2().activityOnPause(activity);
        ActivityLifecycle activityLifecycle = AdSdkHolder.activityLifecycle;
        if (activityLifecycle != null) {
            activityLifecycle.onPaused(activity);
        }
        ActivityLifecycle appLifecycle = AdSdkHolder.appLifecycle;
        if (appLifecycle != null) {
            appLifecycle.onPaused(activity);
        }
        ActivityLifecycle sdkLifecycle = AdSdkHolder.sdkLifecycle;
        if (sdkLifecycle != null) {
            sdkLifecycle.onPaused(activity);
        }
        ActivityLifecycle resultLifecycle = AdSdkHolder.activityResultLifecycle;
        if (resultLifecycle != null) {
            resultLifecycle.onPaused(activity);
        }
        ActivityLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onPaused(activity);
        }
        ActivityLifecycle timeoutLifecycle = AdSdkHolder.timeoutLifecycle;
        if (timeoutLifecycle != null) {
            timeoutLifecycle.onPaused(activity);
        }
        ActivityLifecycle pageLifecycle = AdSdkHolder.pageLifecycle;
        if (pageLifecycle != null) {
            pageLifecycle.onPaused(activity);
        }
    }

    /**
     * Kept empty, like dispatchActivityStarted and dispatchActivitySaveState; the registered
     * platform callbacks do not call them.
     */
    public static void dispatchActivityStopped(Activity activity) {
    }

    public static void dispatchActivitySaveState(Activity activity) {
    }

    /**
     * Forwards destroy events to the manager and only to the activity and app hooks. The pending
     * activity is cleared even before initialization, so a destroyed activity is never replayed.
     */
    public static void dispatchActivityDestroyed(Activity activity) {
        // 已销毁的 Activity 不再由 initialize 补发
        if (activity == pendingActivity) {
            pendingActivity = null;
        }
        if (!initialized || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getInstance2().activityOnDestroy(activity);
        ActivityLifecycle activityLifecycle = AdSdkHolder.activityLifecycle;
        if (activityLifecycle != null) {
            activityLifecycle.onDestroyed(activity);
        }
        ActivityLifecycle appLifecycle = AdSdkHolder.appLifecycle;
        if (appLifecycle != null) {
            appLifecycle.onDestroyed(activity);
        }
    }

    /**
     * Forwards activity results to the manager, then the intent hook, then the result hook. Unlike
     * the lifecycle dispatches, this checks neither initialized nor the filter.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdSdkManager.getInstance2().activityOnResult(activity, requestCode, resultCode, data);
        IntentResultLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onActivityResult(activity, requestCode, resultCode, data);
        }
        ActivityResultLifecycle resultLifecycle = AdSdkHolder.activityResultLifecycle;
        if (resultLifecycle != null) {
            resultLifecycle.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Hands a new intent only to the intent-result hook. The activity argument is not used, and
     * there is no initialization or filter check.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        IntentResultLifecycle intentLifecycle = AdSdkHolder.intentResultLifecycle;
        if (intentLifecycle != null) {
            intentLifecycle.onNewIntent(intent);
        }
    }

    // 类名与过滤列表互相包含（忽略大小写）的 Activity 不参与生命周期分发
    public static boolean isActivityAllowed(String className) {
        // Logs the class name under decoded text, then checks it against the filter.
        String msg = StringDecoder.decode(new byte[]{}, 49) + className;
        AppLogger.debug(StringDecoder2.decode(new byte[]{}, 189), msg);
        String source = className;
        // An empty or null class name, or a filter that was never loaded, skips the loop and the
        // method returns true.
        if (!TextUtils.isEmpty(className) && filterNames != null) {
            for (int i = 0; i < filterNames.length(); i++) {
                try {
                    // The name and each entry are compared in lower case. For example,
                    // "ui.SplashActivity" becomes "ui.splashactivity", which contains the entry
                    // "Splash" once it is lowered to "splash", so the activity is excluded.
                    source = source.toLowerCase();
                    String allowed = filterNames.getString(i).toLowerCase();
                    if (TextUtils.isEmpty(allowed)) {
                        continue;
                    }
                    // The match works in both directions: an entry such as
                    // "ui.splashactivity.extra" also excludes "ui.SplashActivity", because the
                    // entry contains the name. Empty entries were skipped above, since every
                    // string contains the empty string.
                    if (source.contains(allowed) || allowed.contains(source)) {
                        AppLogger.debug(StringDecoder.decode(new byte[]{}, 107),
                                StringDecoder.decode(new byte[]{}, 148) + source);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // At this point source is lower-cased only if the loop ran, so the logged name may differ
        // in case from the input.
        String resultMsg = StringDecoder2.decode(new byte[]{}, 251) + source;
        AppLogger.debug(StringDecoder2.decode(new byte[]{}, 216), resultMsg);
        return true;
    }

    /**
     * Logs decoded text and then calls StatsReporter.checkEnabled(). The context argument is not
     * used.
     */
    public static void reportStart(Context context) {
        AppLogger.debug(StringDecoder2.decode(new byte[]{}, 140),
                StringDecoder.decode(new byte[]{}, 86));
        StatsReporter.checkEnabled();
    }

    /**
     * Reads a text asset and fills filterNames from one of its arrays. If the JSON cannot be
     * parsed, or the key is absent, filterNames keeps its previous value, which is null on first
     * load.
     */
    public static void loadConfig(Context context) {
        String assetContent = AssetTextReader.readAssetText(StringDecoder.decode(new byte[]{}, 141), context);
        try {
            JSONObject object = new JSONObject(assetContent);
            // The presence check and the array read each take their key from a separate decoded
            // call.
            if (object.has(StringDecoder.decode(new byte[]{}, 38))) {
                filterNames = object.getJSONArray(StringDecoder2.decode(new byte[]{}, 250));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
