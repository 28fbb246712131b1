package app.sdk.core.modules.ads;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.callback.ActivityCallback;
import app.callback.ActivityLifecycle;
import app.callback.ActivityResultLifecycle;
import app.callback.AdController;
import app.callback.BannerLifecycle;
import app.callback.CustomEventLifecycle;
import app.callback.ErrorCallback;
import app.callback.Flag;
import app.callback.IntentResultLifecycle;
import app.callback.InterstitialLifecycle;
import app.callback.PermissionChecker;
import app.callback.RewardLifecycle;
import app.callback.Runnable2;
import app.callback.Task;
import app.callback.Toggleable;
import app.sdk.core.base.service.ServiceProvider;

/**
 * The module slots that SdkBootstrap dispatches to, filled from the service registries.
 */
public final class AdSdkHolder {

    public static ActivityLifecycle activityLifecycle;
    public static ActivityLifecycle appLifecycle;
    public static ActivityLifecycle sdkLifecycle;
    public static ActivityLifecycle pageLifecycle;
    public static ActivityLifecycle timeoutLifecycle;
    public static ActivityResultLifecycle activityResultLifecycle;
    public static IntentResultLifecycle intentResultLifecycle;
    public static RewardLifecycle rewardLifecycle;
    public static CustomEventLifecycle lifecycle;
    public static ErrorCallback errorCallback;
    public static Runnable2 startupHook;
    public static PermissionChecker currentRequest;
    public static Task task;
    public static Flag adFlag;
    public static AdController controller;
    public static AdController adController;
    public static ActivityCallback callback;
    public static Toggleable toggleable;

    static {
        register(new com.evvalin.ServiceRegistry());
        register(new com.norrelio.ServiceRegistry());
        register(new com.quatavan.ServiceRegistry());
        register(new com.service.registry.ProviderRegistry());
    }

    private AdSdkHolder() {
    }

    // 按接口类型把登记的实现放进对应的模块槽
    public static void register(ServiceProvider provider) {
        for (Map.Entry<Class, SparseArray<Object>> entry : provider.getServices().entrySet()) {
            Object service = entry.getValue().get(0);
            Class type = entry.getKey();
            if (type == RewardLifecycle.class) {
                rewardLifecycle = (RewardLifecycle) service;
            } else if (type == IntentResultLifecycle.class) {
                intentResultLifecycle = (IntentResultLifecycle) service;
            } else if (type == InterstitialLifecycle.class) {
                activityLifecycle = (ActivityLifecycle) service;
            } else if (type == BannerLifecycle.class) {
                sdkLifecycle = (ActivityLifecycle) service;
            } else if (type == CustomEventLifecycle.class) {
                lifecycle = (CustomEventLifecycle) service;
                pageLifecycle = lifecycle;
            }
        }
    }
}
