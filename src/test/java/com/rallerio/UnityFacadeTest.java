package com.rallerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import com.renvaza.MiAuthDialogActivity;
import com.webpage.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.asset.codec.MmkvStore;
import app.launch.ActivityLifecycleTracker;
import app.launch.Message2;
import app.startup2.AdSdkManager;

/** The game's device, permission, page, key and lifecycle calls as the launcher activity hands them to the facade. */
@RunWith(RobolectricTestRunner.class)
public class UnityFacadeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdSdkManager sdk = AdSdkManager.getInstance();
    private final List<Integer> codes = new ArrayList<>();
    private Activity game;

    @Subscribe
    public void onAnswer(Message2 message) {
        codes.add(message.getCode());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setActivity(game);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        sdk.setGameName("");
        sdk.setExitCallBack(null);
        sdk.setAuthForceClose(false);
        sdk.setKeyEnable(true, 0L);
    }

    @Test
    public void deviceAndAppQueriesAnswerFromTheSystem() throws Exception {
        assertEquals(app.getPackageName(), sdk.getPkgName());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, sdk.getNetState());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, sdk.getNetState());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(1, sdk.getChargeStatus());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(0, sdk.getChargeStatus());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", sdk.getAndroidId());
        assertFalse(sdk.getUuid().isEmpty());
        assertEquals(sdk.getUuid(), sdk.getUuid());

        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), sdk.getAppName());
        sdk.setGameName("Tower");
        assertEquals("Tower", sdk.getAppName());

        HashMap<String, String> link = new HashMap<>();
        link.put("from", "push");
        sdk.setDeeplinkParams(link);
        assertEquals("push", new JSONObject(sdk.getLaunchOption()).getString("from"));
        sdk.setDeeplinkParams(new HashMap<String, String>());

        assertTrue(sdk.isExistModule("com.sdk.social.AgentManager"));
        assertFalse(sdk.isExistModule("com.sdk.NoSuchModule"));
        assertEquals(0, sdk.getIsHarmonyOs());
    }

    @Test
    public void deeplinkWithoutExtrasHandsItsQueryToTheGame() throws Exception {
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(new LifecycleOwner() {
            public androidx.lifecycle.Lifecycle getLifecycle() {
                return null;
            }
        });
        tracker.onNewIntent(game, new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?from=push"))
                .setComponent(new ComponentName(app, "com.deeplink.DeepLinkActivity")));
        assertEquals("push", new JSONObject(sdk.getLaunchOption()).getString("from"));
        sdk.setDeeplinkParams(new HashMap<String, String>());
    }

    @Test
    public void permissionsAreRequestedWithCodeOneAndChecked() {
        sdk.requestPermissions(Manifest.permission.CAMERA + ", " + Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        assertFalse(sdk.grantedPermission(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(sdk.grantedPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void pagesAndMarketsOpen() {
        sdk.openMarketPlus("market://details?id=com.tower", "com.store");
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("com.store", market.getPackage());
        assertEquals("market://details?id=com.tower", market.getDataString());

        sdk.openActivityWeb("Event", "https://example.org/event");
        assertEquals(WebViewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        sdk.openDialogWeb("Help", "https://example.org/help");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);

        assertEquals(0, sdk.openDeepLink(""));
        assertEquals(1, sdk.openDeepLink("tower://open?level=3"));
        assertEquals("tower://open?level=3", shadowOf(app).getNextStartedActivity().getDataString());

        // the first installed app of the list is launched
        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, launcher);
        sdk.pullLaunchAppList("[\"com.not.installed\", \"com.other.game\"]");
        assertEquals(other, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void keysComeBackAfterTheDelayUnlessSwitchedOffAgain() {
        sdk.setKeyEnable(false, 0L);
        assertFalse(sdk.getKeyEnable());
        sdk.setKeyEnable(sdk.isKey(), 600L);
        assertFalse(sdk.getKeyEnable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(sdk.getKeyEnable());

        // paused again before the delay ran out: keys stay off
        sdk.setKeyEnable(true, 600L);
        sdk.setKeyEnable(false, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(sdk.getKeyEnable());
    }

    @Test
    public void lifecycleAsksTheGameAndRunsTheExitCallback() {
        final ActivityLifecycleTracker[] tracker = new ActivityLifecycleTracker[1];
        tracker[0] = new ActivityLifecycleTracker(new LifecycleOwner() {
            public androidx.lifecycle.Lifecycle getLifecycle() {
                return tracker[0].getLifecycle();
            }
        });
        tracker[0].getLifecycle().addObserver(sdk);
        final boolean[] exited = new boolean[1];
        sdk.setExitCallBack(new AdSdkManager.ExitCallback() {
            public void exit() {
                exited[0] = true;
            }
        });
        tracker[0].onCreate(null, game);
        tracker[0].onStart();
        tracker[0].onResume(game);
        assertTrue(codes.isEmpty());

        // leaving: the game is asked for its scene name (9) and node info (18)
        assertTrue(sdk.openNotificationSettings());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        tracker[0].onPause(game);
        assertEquals(List.of(9, 18), codes);
        // back from the notification settings: the push state (3), once
        tracker[0].onResume(game);
        tracker[0].onPause(game);
        tracker[0].onResume(game);
        assertEquals(List.of(9, 18, 3, 9, 18), codes);

        tracker[0].onStop();
        assertFalse(exited[0]);
        tracker[0].onDestroy();
        assertTrue(exited[0]);
        tracker[0].getLifecycle().removeObserver(sdk);
    }

    @Test
    public void forcedAuthCloseEndsTheGame() {
        Robolectric.buildActivity(MiAuthDialogActivity.class).setup().pause().stop().destroy();
        assertFalse(game.isFinishing());

        sdk.setAuthForceClose(true);
        Robolectric.buildActivity(MiAuthDialogActivity.class).setup().pause().stop().destroy();
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameConfigGoesToTheGameParamByParam() {
        MmkvStore.putString(AdSdkManager.KEY_GAME_CONFIG + 2, "{\"lives\":3,\"speed\":5}");
        sdk.initGameConfig(2);
        assertEquals(List.of(4, 4), codes);
        sdk.initGameConfig(7);
        assertEquals(2, codes.size());
    }
}
