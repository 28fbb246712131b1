package com.talmetec.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galriren.StatsReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.sdk.bridge.AnalyticsProvider;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class PluginHubTest {

    /** A plugin that writes down each call it gets. */
    public static class RecordingPlugin extends AnalyticsProvider {
        public static final List<String> calls = new ArrayList<>();

        @Override public boolean init(Context c) { calls.add("init"); return true; }
        @Override public void onCreate(Activity a) { calls.add("create"); }
        @Override public void onResume(Activity a) { calls.add("resume"); }
        @Override public void onPause(Activity a) { calls.add("pause"); }
        @Override public void onDestroy(Activity a) { calls.add("destroy"); }
        @Override public void event(Context c, String id, HashMap<String, String> m) { calls.add("event " + id + " " + m); }
        @Override public void event(Context c, String id, String label) { calls.add("event " + id + " " + label); }
        @Override public void eventValue(Context c, String id, HashMap<String, String> m, int v) { calls.add("value " + id + " " + v); }
        @Override public void pay(double money, double coin, int source) { calls.add("pay " + money + " " + source); }
        @Override public void pay(double m, String item, int n, double p, int s) { calls.add("pay " + item + " " + n); }
        @Override public void buy(String item, int n, double p) { calls.add("buy " + item); }
        @Override public void use(String item, int n, double p) { calls.add("use " + item); }
        @Override public void bonus(double coin, int source) { calls.add("bonus " + source); }
        @Override public void startLevel(String level) { calls.add("start " + level); }
        @Override public void finishLevel(String level, String score) { calls.add("finish " + level + " " + score); }
        @Override public void failLevel(String level, String reason) { calls.add("fail " + level + " " + reason); }
        @Override public void onPageStart(String page) { calls.add("pageStart " + page); }
        @Override public void onPageEnd(String page) { calls.add("pageEnd " + page); }
        @Override public void profileSignIn(String a, String b) { calls.add("signIn " + a + " " + b); }
        @Override public void profileSignOff() { calls.add("signOff"); }
        @Override public void setAccountId(String id) { calls.add("account " + id); }
        @Override public void trackCommonParameter(Map<String, Object> p) { calls.add("common " + p); }
        @Override public void trackCustomParameter(String p) { calls.add("custom " + p); }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private EventDispatcher dispatcher;

    @Before
    public void registerPlugin() throws Exception {
        FreshAnalytics.reset();
        dispatcher = EventDispatcher.getInstance();
        RecordingPlugin.calls.clear();
        register(RecordingPlugin.class.getName());
    }

    @After
    public void dropPlugins() {
        FreshAnalytics.reset();
    }

    private void register(String className) throws Exception {
        Method m = EventDispatcher.class.getDeclaredMethod("registerPlugin", String.class, Context.class);
        m.setAccessible(true);
        m.invoke(dispatcher, className, app);
    }

    @SuppressWarnings("unchecked")
    private List<AnalyticsProvider> plugins() throws Exception {
        Field f = EventDispatcher.class.getDeclaredField("plugins");
        f.setAccessible(true);
        return (List<AnalyticsProvider>) f.get(dispatcher);
    }

    @Test
    public void hubPassesLifecycleAndGameCallsToEachPlugin() throws Exception {
        assertEquals(1, plugins().size());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AdSdkManager sdk = AdSdkManager.getInstance();
        sdk.initContext(controller.get());
        sdk.TJCustomEvent("open_shop", "gold");
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        sdk.TJEventValue("spend", params, 5);
        sdk.TJPay(6.0, 60.0, 2);
        sdk.TJPayAndBuy(6.0, "sword", 1, 6.0, 2);
        sdk.buy("potion", 1, 1.0);
        sdk.use("potion", 1, 1.0);
        sdk.bonus(10.0, 3);
        sdk.startLevel("1");
        sdk.finishLevel("1", "300");
        sdk.failLevel("2", "timeout");
        sdk.onPageStart("shop");
        sdk.onPageEnd("shop");
        sdk.profileSignIn("u1", "guest");
        sdk.profileSignOff();
        sdk.setAccountId("u1");
        sdk.setCommonParameter("{\"channel\":\"c1\"}");
        sdk.setTjParameter("{\"s\":1}");
        sdk.kafkaReport(3, "login");
        controller.pause().stop().destroy();

        List<String> calls = RecordingPlugin.calls;
        assertEquals(List.of("init", "create", "resume"), calls.subList(0, 3));
        assertTrue(calls.containsAll(List.of("event open_shop gold", "value spend 5", "pay 6.0 2", "pay sword 1",
                "buy potion", "use potion", "bonus 3", "start 1", "finish 1 300", "fail 2 timeout",
                "pageStart shop", "pageEnd shop", "signIn u1 guest", "signOff", "account u1",
                "common {channel=c1}", "custom {\"s\":1}", "event login 3")));
        assertEquals(List.of("pause", "destroy"), calls.subList(calls.size() - 2, calls.size()));
    }

    @Test
    public void reportWithoutParamsStillReachesPlugins() {
        // a null map used to throw inside EventDispatcher.event and the event was lost
        StatsReporter.reportEvent("no_params", null);
        assertTrue(RecordingPlugin.calls.stream().anyMatch(c -> c.startsWith("event no_params ")));
    }

    @Test
    public void baseClassPluginsAreLoadedAndPlainEventsReachUmeng() throws Exception {
        register("com.ralrevo.AnalyticsAdapter");
        register("com.quavebex.EventForwarder");
        assertEquals(3, plugins().size());
        ShadowLog.clear();
        AdSdkManager.getInstance().TJCustomEvent("tap", "x");
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("onEventObject tap ")));
    }
}
