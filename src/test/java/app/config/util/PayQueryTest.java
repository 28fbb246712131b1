package app.config.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.launch.Message2;
import app.startup2.AdSdkManager;
import model.AppInfo;
import model.ModuleInfo;

/** Fee info and order queries that the game makes, answered from PayManager's agents and orders. */
@RunWith(RobolectricTestRunner.class)
public class PayQueryTest {
    static final String FEES = "<fees><fee id=\"1\" price=\"600\" name=\"Gems\"/><fee id=\"2\" price=\"1200\"/></fees>";
    final List<Object[]> results = new ArrayList<>();
    final AdSdkManager sdk = AdSdkManager.getInstance();

    @Subscribe
    public void onMessage(Message2 message) {
        results.add(message.getArgs());
    }

    @Before
    public void start() throws Exception {
        PayTestAgent.reset(FEES);
        sdk.initContext(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    // The order service confirms a paid order, as PageLoader's listener hands it to PayManager.
    private void confirmed(String orderId) {
        PayManager.getPayManager().handleChannelInfo(new ModuleInfo(true, true, ""), new AppInfo(orderId, new HashMap<String, String>()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feeInfoComesFromTheDefaultAgent() throws Exception {
        assertFalse(sdk.isPayReady());
        sdk.setPayWxFirst();
        assertEquals(11, sdk.getDefaultPayType());
        assertTrue(sdk.isPayReady());
        assertEquals(FEES, sdk.getDefaultFeeInfo());
        assertEquals("Gems", new JSONObject(sdk.getDefaultFeeItem(1)).getString("name"));
        assertEquals("1200", new JSONObject(sdk.getFeeItemByTypeAndId(11, 2)).getString("price"));
        assertEquals("", sdk.getFeeItemByTypeAndId(10, 1));
        assertTrue(sdk.isBillingPointExist("2"));
        assertFalse(sdk.isBillingPointExist("3"));
    }

    @Test
    public void confirmedOrdersWaitForTheGameUntilTakenOrConsumed() throws Exception {
        confirmed("o1");
        confirmed("o2");
        assertTrue(results.isEmpty());
        sdk.getOrderData("o1");
        assertArrayEquals(new Object[]{"0", 0, "-1", "o1"}, results.get(0));
        sdk.getOrderData("o9");
        assertArrayEquals(new Object[]{"-4", 0, "-1", "o9"}, results.get(1));
        sdk.getLostOrderData();
        assertEquals(4, results.size());

        assertTrue(new JSONObject(sdk.consumePayOrder("o1")).length() > 0);
        assertEquals("", sdk.consumePayOrder("o1"));
        sdk.replenishmentPayOrder();
        assertEquals("o2", results.get(4)[3]);
        confirmed("o3");
        assertEquals("o3", results.get(5)[3]);
        assertTrue(PayManager.getPayManager().pendingOrders.isEmpty());
    }
}
