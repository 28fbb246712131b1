package com.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renvaza.MiAuthDialogActivity;
import com.share.ShareActivity;
import com.webpage.WebViewActivity;
import com.yh.wdxxqs.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class ScreenCallsTest {

    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getInstance().initContext(game);
    }

    private Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void authNoticeOpensAndClosesOnConfirm() {
        AdSdkManager.getInstance().openAuth();
        MiAuthDialogActivity notice = Robolectric.buildActivity(MiAuthDialogActivity.class, nextStarted(MiAuthDialogActivity.class)).setup().get();
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        notice.findViewById(R.id.xmb).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void topBannerShowsMessageAndClosesOnOutsideTouch() {
        AdSdkManager.getInstance().showTopMessage("hello");
        DialogActivity banner = Robolectric.buildActivity(DialogActivity.class, nextStarted(DialogActivity.class)).setup().get();
        assertEquals("hello", ((TextView) banner.findViewById(R.id.ft_)).getText().toString());
        long now = SystemClock.uptimeMillis();
        banner.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(banner.isFinishing());
    }

    @Test
    public void exitDialogShowsOverTheGame() throws Exception {
        AdSdkManager.getInstance().openExitGame();
        Dialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.vot), ((TextView) dialog.findViewById(R.id.ghl)).getText().toString());
    }

    @Test
    public void pagesAndToast() {
        AdSdkManager.getInstance().openUrl("http://127.0.0.1/page");
        // 地址、标题、数据三个附加项的键都是隐藏串（空），页面拿到的是最后写入的那一项
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, nextStarted(WebViewActivity.class)).setup().get();
        assertNotNull(page.webView);

        AdSdkManager.getInstance().openPrivacyPolicy();
        nextStarted(WebViewActivity.class);

        AdSdkManager.getInstance().showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idCardAndCutoutQueries() {
        // 校验用的正则、权重与结果串都是隐藏串（空），两种号码得到同一结果
        assertEquals(AdSdkManager.getInstance().identityCardVerification("11010519491231002X"),
                AdSdkManager.getInstance().identityCardVerification("12345"));
        assertFalse(AdSdkManager.getInstance().checkHasCutout());
        assertEquals(4, AdSdkManager.getInstance().getScreenSafeRect().split(" ").length);
    }
}
