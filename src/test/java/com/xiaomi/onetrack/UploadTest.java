package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.upload.model.EventBatch;
import com.xiaomi.onetrack.upload.scheduler.UploadScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private String url;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void queuedUrlIsNeitherStoredNorSent() throws Exception {
        // the batch's JSON keys are hidden strings (""): the URL list sits under "" inside ""
        JSONObject json = new JSONObject().put("", new JSONObject().put("", new JSONArray().put(url)));
        EventBatch batch = new EventBatch("com.yh.wdxxqs.mi", "ad", "1700000000000", json.toString());
        assertEquals(url, batch.getEvents().get(0).getAppId());

        EventStore.getInstance().enqueue(batch);
        EventRecordTest.drainBackgroundHandler();
        UploadScheduler.UploadHandler handler = UploadScheduler.getHandler(UploadScheduler.getInstance());
        assertTrue(handler.hasMessages(0));          // EnqueueTask triggered the upload, 1 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StartTest.await(() -> !handler.hasMessages(0));
        Thread.sleep(300);
        // the insert failed (hidden database name) and the uploader sees no network (hidden service name)
        assertEquals(0, hits.get());
    }

    @Test
    public void httpStepsSendNothingUnderTheHiddenMethodNames() throws Exception {
        // the ping's method name is hidden (""): the ProtocolException it raises counts as "reached",
        // so the uploader would delete the row unsent
        assertTrue(HttpClient.checkRedirect(url));
        // the batch upload's POST method is hidden too: no answer, the batch stays
        assertNull(HttpClient.postBytes(url, new byte[]{1, 2, 3}));
        assertNull(HttpClient.postWithParams(url, new HashMap<>()));
        assertEquals(0, hits.get());
    }
}
