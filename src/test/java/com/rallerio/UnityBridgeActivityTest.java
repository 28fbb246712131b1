package com.rallerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.launch.ListingRecord;
import app.launch.Message2;
import app.startup2.AdSdkManager;
import app.startup2.SdkBootstrap;

/** The launcher activity: its start, the answers it hands the game, the pay ledger, permissions and lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeActivityTest {

    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;

    @Before
    public void launch() {
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private int sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return UnityPlayer.messages.size();
    }

    @Test
    public void launchShowsTheUnityPlayerUnderTheStartedSdk() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertTrue(SdkBootstrap.initialized);
        assertSame(activity, AdSdkManager.getInstance().getActivity());
        assertTrue(content().getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void eachAnswerReachesTheGame() {
        Object[][] answers = {
                {3, true}, {4, "lives", 3}, {5, 1, 2, "9"}, {6, "nick", "head"}, {7, 1, "y", "p"}, {8, 1, "t", "f"},
                {9}, {12, 1, "m", "d"}, {13, "r", "t"}, {14, "r", "t", "m"}, {15, 1, "m", "d"}, {16, "s", "t"},
                {17, "60"}, {18}, {20, true, "video"}, {21, "pos"}, {22, "kf", "url"}, {23, "ad", 0, "ok"}, {24, ""},
                {25, "r", "e"}, {26, "o", "d"}, {27, true}, {28, "3"}};
        int before = sent();
        for (Object[] answer : answers) {
            Object[] args = new Object[answer.length - 1];
            System.arraycopy(answer, 1, args, 0, args.length);
            EventBus.getDefault().post(new Message2((Integer) answer[0], args));
        }
        assertEquals(before + answers.length, sent());
        // separators and names are hidden strings: only the payload is left
        assertTrue(UnityPlayer.messages.contains(".(1yp)"));

        // ad clicked, then an ad result (result and record)
        EventBus.getDefault().post(new ListingRecord("video", 1, "t", "s", "c", "reward", 0, 0, 0, "n", false));
        EventBus.getDefault().post(new ListingRecord("video", 1, "t", "s", "c", "reward", 0, 3, 0, "n", false));
        assertEquals(before + answers.length + 3, sent());
    }

    @Test
    public void payLedgerFillsOnSuccessAndClearsOnTheGamesCall() {
        EventBus.getDefault().post(new Message2(11, "", 600, "1001", "T42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{600}, activity.GetPayList());
        assertArrayEquals(new String[]{"T42600"}, activity.GetLostTradeIdList());
        activity.ClearPayList(600);
        activity.ClearTradeIdList("T42");
        activity.ClearTradeInfoList("T42");
        assertEquals(0, activity.GetPayList().length);
        assertEquals(0, activity.GetLostTradeIdList().length);
        assertEquals(0, activity.GetLostTradeInfoList().length);
    }

    @Test
    public void permissionResultGoesBackAsJson() {
        activity.requestPermissions("android.permission.CAMERA");
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        int before = sent();
        // an interrupted request comes back empty; the entries' keys are hidden, so only the last one is left
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(before + 1, sent());
        assertEquals(".({\"\":[]})", UnityPlayer.messages.get(before));
    }

    @Test
    public void lifecycleSwitchesKeysAsksTheGameAndExits() {
        int before = sent();
        controller.pause();
        assertEquals(before + 2, sent());
        assertFalse(activity.getKeyEnable());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.resume();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.getKeyEnable());
        // one hidden tap area, however often the game comes back
        assertEquals(2, content().getChildCount());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        UnityPlayer player = (UnityPlayer) content().getChildAt(0);
        controller.pause().stop().destroy();
        assertTrue(player.getParent() == null);
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
