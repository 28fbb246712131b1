package app.startup2;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

import app.task.ThreadManager;

/**
 * Robolectric keeps static state between tests; each test's Application must start as in a new process,
 * so the start-once flags are cleared before Robolectric creates it.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SdkBootstrap.attached = false;
        SdkBootstrap.appCreated = false;
        SdkBootstrap.initialized = false;
        SdkBootstrap.pendingActivity = null;
        SdkBootstrap.settings = null;
        SdkBootstrap.filterNames = null;
        AdSdkManager.getInstance().setLoaded(false);
        clear("app.startup2.AdSdkManager", "inited", false, AdSdkManager.getInstance());
        clear("app.asset.codec.MmkvStore", "initialized", false);
        clear("com.tencent.mmkv.MMKV", "rootDir", null);
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        clear("app.asset.codec.PrefsStore", "prefs", null);
        // the last test's background work stops with its process
        ThreadManager threads = ThreadManager.getInstance();
        threads.fixedPool.shutdownNow();
        threads.cachedPool.shutdownNow();
        threads.singlePool.shutdownNow();
        threads.fixedPool = Executors.newFixedThreadPool(2);
        threads.cachedPool = Executors.newCachedThreadPool();
        threads.singlePool = Executors.newSingleThreadExecutor();
        clear("app.instance.SingletonBase$InstanceMap", "instances", new java.util.HashMap<>());
    }

    private static void clear(String className, String field, Object value) {
        clear(className, field, value, null);
    }

    private static void clear(String className, String field, Object value, Object target) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
