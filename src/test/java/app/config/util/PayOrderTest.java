package app.config.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.launch.Message2;
import app.startup2.AdSdkManager;

/** The game's order: facade -> PaymentManager -> PayManager -> agent, and the answer back as Message2 code 11. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    final List<Object[]> results = new ArrayList<>();

    @Subscribe
    public void onMessage(Message2 message) {
        if (message.getCode() == 11) {
            results.add(message.getArgs());
        }
    }

    @Before
    public void start() throws Exception {
        PayTestAgent.reset("<fees><fee id=\"1\" price=\"600\" name=\"Gems\"/></fees>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getInstance().initContext(activity);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void orderReachesAgentAndUnpaidAnswerComesBackAsFailure() {
        AdSdkManager.getInstance().orderPayWithType(1, 11, 2, "x");
        assertEquals(List.of("init", "resume", "pay 1200"), PayTestAgent.calls);
        assertEquals(1, results.size());
        assertArrayEquals(new Object[]{"1", 1200, "1", "order3"}, results.get(0));
    }

    @Test
    public void paidAnswerComesBackAsSuccessAndCountsOnce() {
        PayTestAgent.answer = 0;
        AdSdkManager.getInstance().orderPay(1, 11, "game");
        assertArrayEquals(new Object[]{"0", 600, "1", "order3"}, results.get(0));
        assertEquals(600, PayManager.getPayManager().channelHelper.getUsedAmount());
    }

    @Test
    public void defaultOrderFailsWhilePayConfigNamesNoDefaultType() {
        AdSdkManager.getInstance().orderPay(1);
        assertEquals(0, AdSdkManager.getInstance().getDefaultPayType());
        assertArrayEquals(new Object[]{"1", 0, "1", ""}, results.get(0));
        assertEquals(List.of("init", "resume"), PayTestAgent.calls);
    }
}
