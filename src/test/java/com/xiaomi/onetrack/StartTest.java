package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.onetrack.context.ActionReceiver;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.ReceiverRegistrar;
import com.xiaomi.onetrack.db.EventDatabase;
import com.xiaomi.onetrack.db.IntentReceiver;
import com.xiaomi.onetrack.db.NetworkChangeReceiver;
import com.xiaomi.onetrack.db.RetryHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static <T extends BroadcastReceiver> List<T> receivers(Application app, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(w.broadcastReceiver)) {
                found.add(type.cast(w.broadcastReceiver));
            }
        }
        return found;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void appStartInitsOnceAndNetworkChangeReachesTheRetryHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AdSdkManager.applicationOnCreate -> ReceiverRegistrar.init: context, event database, receivers
        assertSame(app, AppContext.getContext());
        assertEquals(1, receivers(app, IntentReceiver.class).size());
        assertEquals(1, receivers(app, ActionReceiver.class).size());
        ReceiverRegistrar.init(app);
        assertEquals(1, receivers(app, IntentReceiver.class).size());
        // the event database's file name is a hidden string (""): opening it fails
        assertThrows(StringIndexOutOfBoundsException.class, () -> EventDatabase.getInstance().getEventCount());

        // a system broadcast (its actions are hidden: "") starts both uploaders, which register for network changes
        app.sendBroadcast(new Intent(""));
        await(() -> receivers(app, NetworkChangeReceiver.class).size() == 1
                && receivers(app, com.xiaomi.onetrack.upload.scheduler.NetworkChangeReceiver.class).size() == 1);

        // a network change runs StartupTask: RetryStartTask once, then upload retries only when online;
        // the connectivity service name is hidden, so the SDK sees no network and queues none
        RetryHandler handler = receivers(app, NetworkChangeReceiver.class).get(0).retryHandler;
        app.sendBroadcast(new Intent(""));
        await(() -> RetryHandler.getRunningFlag(handler).get());
        Thread.sleep(200);
        assertFalse(handler.hasMessages(1));
        assertFalse(handler.hasMessages(2));
    }
}
