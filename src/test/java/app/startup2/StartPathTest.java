package app.startup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.asset.codec.MmkvStore;
import app.asset.codec.PrefsStore;
import app.callback.ActivityLifecycle;
import app.config.util.LifecycleServiceImpl;
import app.plugin.manager.PluginServiceImpl;
import app.sdk.core.modules.ads.AdSdkHolder;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /** A module slot that writes down each call it gets. */
    static class Recorder implements ActivityLifecycle {
        final List<String> calls = new ArrayList<>();

        public void onPrepare() { calls.add("prepare"); }
        public void onAttach(Application app, Context ctx) { calls.add("attach"); }
        public void onApplicationCreate(Application app) { calls.add("appCreate"); }
        public void onStart(Context ctx) { calls.add("start"); }
        public void onCreated(Activity a) { calls.add("created"); }
        public void onResumed(Activity a) { calls.add("resumed"); }
        public void onPaused(Activity a) { calls.add("paused"); }
        public void onDestroyed(Activity a) { calls.add("destroyed"); }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartFillsSlotsFromRegistriesAndRunsOnce() {
        assertTrue(AdSdkHolder.rewardLifecycle instanceof PluginServiceImpl);
        assertTrue(AdSdkHolder.intentResultLifecycle instanceof LifecycleServiceImpl);
        assertSame(app, AdSdkManager.getInstance().getApplication());

        Recorder slot = new Recorder();
        AdSdkHolder.appLifecycle = slot;
        SdkBootstrap.attached = false;
        SdkBootstrap.appCreated = false;
        SdkBootstrap.attachBaseContext(app, app);
        SdkBootstrap.onAppCreate(app);
        SdkBootstrap.attachBaseContext(app, app);
        SdkBootstrap.onAppCreate(app);
        assertEquals(List.of("prepare", "attach", "appCreate"), slot.calls);
        AdSdkHolder.appLifecycle = null;
    }

    @Test
    public void initializePassesPluginGateAndReplaysPendingActivity() {
        Recorder slot = new Recorder();
        AdSdkHolder.sdkLifecycle = slot;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, SdkBootstrap.pendingActivity);
        assertFalse(AdSdkManager.getInstance().isLoaded());

        AdSdkManager.getInstance().initContext(activity);
        assertTrue(SdkBootstrap.initialized);
        assertNull(SdkBootstrap.pendingActivity);
        assertSame(activity, AdSdkManager.getInstance().getCurrentActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdSdkManager.getInstance().isLoaded());
        assertTrue(AdSdkManager.getInstance().isReady());
        assertEquals(List.of("created", "resumed", "start"), slot.calls);
    }

    @Test
    public void activityDestroyedBeforeInitializeIsNotReplayed() {
        Recorder slot = new Recorder();
        AdSdkHolder.sdkLifecycle = slot;
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        assertNull(SdkBootstrap.pendingActivity);
        SdkBootstrap.initialize(app, new FeatureFlags.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start"), slot.calls);
    }

    @Test
    public void activityDispatchReachesSlotsAndSkipsFilteredNames() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getInstance().initContext(first);
        Recorder slot = new Recorder();
        AdSdkHolder.pageLifecycle = slot;

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause();
        assertSame(controller.get(), AdSdkManager.getInstance().getLastActivity());
        controller.destroy();
        assertNull(AdSdkManager.getInstance().getLastActivity());
        assertEquals(List.of("created", "resumed", "paused"), slot.calls);

        SdkBootstrap.filterNames = new JSONArray().put("app.activity");
        slot.calls.clear();
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(List.of(), slot.calls);
        assertTrue(SdkBootstrap.isActivityAllowed("com.rallerio.UnityBridgeActivity"));
    }

    @Test
    public void storedValuesAreReadBack() {
        MmkvStore.putString("player", "p1");
        MmkvStore.putInt("level", 7);
        PrefsStore.putString2("user", "name", "anna");
        MMKV reopened = MmkvStore.getMMKV();
        assertEquals("p1", reopened.getString("player", ""));
        assertEquals(7, MmkvStore.getInt("level", 0));
        assertEquals("anna", PrefsStore.getString("user", "name", ""));
    }
}
