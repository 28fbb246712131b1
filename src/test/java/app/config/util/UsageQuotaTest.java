package app.config.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.yh.wdxxqs.mi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.asset.codec.MmkvStore;
import app.crypto.strings.StringDecoder;
import app.launch.Message2;
import app.startup2.AdSdkManager;

/** Spending limit for minors: refusal with its dialog, caps by age, the monthly total's reset. */
@RunWith(RobolectricTestRunner.class)
public class UsageQuotaTest {
    final List<Object[]> results = new ArrayList<>();
    UsageQuota quota;

    @Subscribe
    public void onMessage(Message2 message) {
        results.add(message.getArgs());
    }

    @Before
    public void start() throws Exception {
        PayTestAgent.reset("<fees><fee id=\"1\" price=\"600\"/></fees>");
        AdSdkManager.getInstance().initContext(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
        quota = PayManager.getPayManager().channelHelper;
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    // The online switch and the player's age are read under hidden keys; named as the code names them.
    private void setAge(int age) {
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 70), "on");
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 142), String.valueOf(age));
        quota.level = -1;
    }

    private void record(int price, int resultCode) {
        PayParams order = new PayParams();
        order.setStatus(price);
        order.setResultCode(resultCode);
        quota.recordUsage(order);
    }

    @Test
    public void underEightPaymentIsRefusedWithItsDialog() {
        setAge(7);
        assertTrue(quota.checkLimit(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_OK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void capsPerOrderAndPerMonthByAge() {
        setAge(12);
        assertTrue(quota.checkLimit(5001));
        assertFalse(quota.checkLimit(5000));
        for (int i = 0; i < 4; i++) {
            record(5000, 0);
        }
        record(5000, 1);
        assertEquals(20000, quota.getUsedAmount());
        assertTrue(quota.checkLimit(1));

        setAge(17);
        assertTrue(quota.checkLimit(10001));
        assertFalse(quota.checkLimit(10000));
        record(10000, 0);
        record(10000, 0);
        assertTrue(quota.checkLimit(1));

        setAge(18);
        assertFalse(quota.checkLimit(100000));
    }

    @Test
    public void monthlyTotalStartsAgainInANewMonth() {
        setAge(12);
        record(20000, 0);
        assertTrue(quota.checkLimit(100));

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        quota.prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 217), lastMonth.getTimeInMillis()).apply();
        record(100, 1);
        assertEquals(0, quota.getUsedAmount());
        assertFalse(quota.checkLimit(5000));
    }
}
