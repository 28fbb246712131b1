package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galriren.StatsReporter;
import com.talmetec.dispatch.FreshAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lifecycle.AnalyticsServiceImpl;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class KeyBehaviourTest {

    @Before
    public void freshState() {
        FreshAnalytics.reset();
    }

    @After
    public void cleanUp() {
        FreshAnalytics.reset();
    }

    @Test
    public void staticReportReachesKeyBehaviourCountersAndListener() {
        // the key-behaviour event id, its field names and the counter prefixes are hidden strings (""),
        // so the total and the valid-event counter of one event land on the same key
        List<HashMap<String, String>> heard = new ArrayList<>();
        EventTracker tracker = EventTracker.getInstance();
        tracker.setTrackedEvents(new ArrayList<>(List.of("")));
        tracker.setListener((id, params) -> heard.add(params));
        HashMap<String, Object> values = new HashMap<>();
        values.put("", "reward_video");
        values.put("times", 3);

        StatsReporter.reportEventWithObjects("", values);

        assertEquals(1, heard.size());
        assertEquals("3", heard.get(0).get("times"));
        assertEquals(2, tracker.getEventCount("reward_video"));
    }

    @Test
    public void playTimeCountsOnlyWhileResumed() {
        AdSdkHolder.register(new com.quatavan.ServiceRegistry()); // the slot as the start fills it
        AnalyticsServiceImpl slot = (AnalyticsServiceImpl) AdSdkHolder.sdkLifecycle;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AdSdkManager.getInstance().initContext(controller.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.pause();

        assertEquals(120, slot.usageTimer.totalSeconds);
    }
}
