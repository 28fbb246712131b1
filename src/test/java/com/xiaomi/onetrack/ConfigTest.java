package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.xiaomi.onetrack.config.ConfigFetcher;
import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.config.IntervalConfig;
import com.xiaomi.onetrack.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void answeredKeysAreNotDueAgainAndEntriesGoToTheConfigStore() throws Exception {
        assertTrue(ConfigFetcher.shouldFetchKey("ads"));
        // offline (hidden connectivity service name): a single key is not fetched
        ConfigFetcher.fetchConfig("ads");
        assertTrue(ConfigFetcher.shouldFetchKey("ads"));

        // the answer's keys are hidden (""): code 0, data {"": [items]}, each item names its key under ""
        JSONObject answer = new JSONObject().put("", new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "ads"))));
        ShadowLog.clear();
        ConfigFetcher.parseResponse(answer.toString(), new ArrayList<>(Arrays.asList("ads", "pay")));
        assertFalse(ConfigFetcher.shouldFetchKey("ads"));
        assertFalse(ConfigFetcher.shouldFetchKey("pay"));
        // "ads" is saved as sent, "pay" (not answered) with the default record: two batch inserts, both
        // failing on the config database's hidden name
        EventRecordTest.drainHandlerHolder();
        assertEquals(2, EventRecordTest.logs(Log.ERROR, null, StringIndexOutOfBoundsException.class));
    }

    @Test
    public void newerServerVersionSchedulesOneFetch() throws Exception {
        // an upload answer lists {key, version}; key and version share the hidden name "", so key "5" has version 5
        JSONObject answer = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", 5)));
        ConfigFetcher.postConfigAsync(answer);
        StartTest.await(() -> ConfigFetcher.getFailedKeys().containsKey("5"));
        assertTrue(ConfigFetcher.getHandler().hasMessages(0));
        ConfigFetcher.getHandler().removeMessages(0);
        ConfigFetcher.postConfigAsync(answer);
        Thread.sleep(300);
        assertFalse(ConfigFetcher.getHandler().hasMessages(0));   // already scheduled once

        ConfigFetcher.getFailedKeys().clear();
        ConfigFetcher.postConfigAsync(answer);
        StartTest.await(() -> ConfigFetcher.getHandler().hasMessages(0));
        // within 30 min the handler runs MessageTask, which fetches the key and lets it be scheduled again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        StartTest.await(() -> !ConfigFetcher.getFailedKeys().containsKey("5"));
    }

    @Test
    public void uploadIntervalsFallBackToDefaults() throws Exception {
        IntervalConfig.forceFetch();   // hidden server URL: nothing is fetched or stored
        assertEquals("", PrefsUtil.getConfigJson());
        assertEquals(1000, ConfigHelper.getInterval(0));
        assertEquals(15000, ConfigHelper.getInterval(1));
        assertEquals(15 * 60 * 1000, ConfigHelper.getInterval(2));
        assertEquals(60 * 1000, ConfigHelper.getInterval(5));   // no such type
    }
}
