package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.xiaomi.onetrack.context.EventInfo;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.db.EventDatabase;
import com.xiaomi.onetrack.db.HandlerHolder;
import com.xiaomi.onetrack.thread.BackgroundHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventRecordTest {

    static void drainHandlerHolder() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> { }, null);
        HandlerHolder.post(done);
        done.get(10, TimeUnit.SECONDS);
    }

    static void drainBackgroundHandler() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> { }, null);
        BackgroundHandler.post(done);
        done.get(10, TimeUnit.SECONDS);
    }

    static long logs(int type, String part, Class<? extends Throwable> thrown) {
        return ShadowLog.getLogs().stream().filter(l -> l.type == type
                && (part == null || l.msg.contains(part))
                && (thrown == null || thrown.isInstance(l.throwable))).count();
    }

    // the two param keys an event must carry are hidden strings (""), so a JSON key "" satisfies both
    static EventInfo event(JSONObject params) {
        return new EventInfo.Builder().setEventName("level_start").setCategory("game").setEventId("e1")
                .setPriority(2).setParams(params).build();
    }

    @Test
    public void savedEventReachesTheDatabaseWhoseHiddenNameCannotOpen() throws Exception {
        EventInfo valid = event(new JSONObject().put("", "1"));
        assertTrue(valid.isValid());
        ShadowLog.clear();
        EventDatabase.getInstance().saveEventAsync(valid);
        drainHandlerHolder();
        // EventRecordTask catches the failure of the insert: nothing is stored or counted, no upload is queued
        assertEquals(1, logs(Log.ERROR, null, StringIndexOutOfBoundsException.class));
    }

    @Test
    public void invalidEventIsRefusedBeforeTheDatabase() throws Exception {
        EventInfo noParams = event(new JSONObject().put("x", "1"));
        assertFalse(noParams.isValid());
        assertFalse(new EventInfo.Builder().setCategory("game").setParams(new JSONObject().put("", "1")).build().isValid());
        ShadowLog.clear();
        EventDatabase.getInstance().saveEventAsync(noParams);
        drainHandlerHolder();
        assertEquals(0, logs(Log.ERROR, null, StringIndexOutOfBoundsException.class));
    }

    @Test
    public void cleanersStartedWithTheStoresCatchTheFailedOpen() throws Exception {
        // StaleRecordCleaner is posted when the event database starts, ExpiredRecordCleaner when EventStore does
        drainHandlerHolder();
        assertTrue(logs(Log.WARN, "StringIndexOutOfBoundsException", null) > 0);
        EventStore.getInstance();
        drainBackgroundHandler();
        assertTrue(logs(Log.ERROR, "StringIndexOutOfBoundsException", null) > 0);
    }

    @Test
    public void storedRowIsDueByItsStatusAndInterval() {
        EventStore store = EventStore.getInstance();
        long now = System.currentTimeMillis();
        assertTrue(store.isExpired(now, now, 0));              // never tried: send now
        assertFalse(store.isExpired(now, now - 999, 1));       // first retry waits the type-1 interval, 1 s
        assertTrue(store.isExpired(now, now - 1000, 1));
        assertFalse(store.isExpired(now, now - 14_999, 2));    // 15 s
        assertTrue(store.isExpired(now, now - 900_000, 3));    // 15 min
        assertFalse(store.isExpired(now, now - 86_400_000L * 30, 4)); // given up
    }
}
