package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.talmetec.dispatch.EventDispatcher;
import com.talmetec.dispatch.FreshAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.asset.codec.TimeUtils;
import app.db.EventUploader;
import app.device.DeviceInfo;
import app.localstore.LocalStore;
import app.localstore.TaskExecutor;
import app.startup2.AdSdkManager;

/**
 * The own-server reporter as the program reaches it: the GalviDor plugin (registered through the dispatcher's own
 * path, as the hidden plugin list would) hands the game's events to EventReporter. Its MMKV keys, DB names, SQL and
 * URLs are hidden strings (""), so the "callback mode" read from MMKV equals its hidden value and only listed events pass.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnServerPipelineTest {

    private final AdSdkManager sdk = AdSdkManager.getInstance();
    private final HashMap<String, String> params = new HashMap<>();

    @Before
    public void ownServerPlugin() throws Exception {
        FreshAnalytics.reset();
        Method m = EventDispatcher.class.getDeclaredMethod("registerPlugin", String.class, Context.class);
        m.setAccessible(true);
        m.invoke(EventDispatcher.getInstance(), "com.galvidor.GalviDor", RuntimeEnvironment.getApplication());
        params.put("score", "7");
    }

    @After
    public void cleanUp() {
        FreshAnalytics.reset();
    }

    @Test
    public void reportDropsCachesBeforeInitAndStoresAfter() {
        sdk.TJCustomEvent("level_up", params);
        assertTrue(LocalStore.getInstance().eventLog.isEmpty());

        CallbackHolder.instance().allowedEvents.add("level_up");
        sdk.TJCustomEvent("level_up", params);
        Map.Entry<String, Map<String, Object>> cached = LocalStore.getInstance().eventLog.entrySet().iterator().next();
        assertTrue(cached.getKey().startsWith("level_up"));
        assertEquals("7", cached.getValue().get("score"));
        assertEquals(0, NativeGifView.instance().eventCount);

        sdk.initContext(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(EventReporter.getInstance().initialized);
        assertTrue(ReportScheduler.getInstance().running);
        sdk.TJCustomEvent("level_up", params);
        assertEquals(1, NativeGifView.instance().eventCount);
        assertTrue(EventUploader.getInstance().isUploadBlocked()); // no network service under the hidden name
    }

    @Test
    public void uploadLockIsFreedWhenTheCacheDbCantBeRead() throws Exception {
        // the network check asks for a hidden service name and the time-server list is hidden: both stood in here
        LocalStore.instance = new LocalStore() {
            @Override
            public boolean isNetworkAvailable(Context context) {
                return true;
            }
        };
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        sdk.initContext(Robolectric.buildActivity(Activity.class).setup().get());
        for (int i = 0; i < 200 && DeviceInfo.getInstance().getDisplayName().isEmpty(); i++) {
            Thread.sleep(10); // the device ids are collected on a worker thread
        }
        EventUploader uploader = EventUploader.getInstance();
        assertTrue(uploader.isUploadBlocked());
        TimeUtils.getInstance().synced = true;
        assertFalse(uploader.isUploadBlocked());

        uploader.flushCache();
        TaskExecutor.getInstance().executor.submit(() -> { }).get();
        // the cache DB (hidden name) can't be opened; the lock used to stay set and block every later upload
        assertEquals(0, uploader.uploadState);
    }
}
