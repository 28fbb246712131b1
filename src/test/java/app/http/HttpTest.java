package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    private HttpServer server;
    private String base;

    // 本地服务：答 "方法 路径 请求体"
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostsReachTheServer() {
        HttpHelper helper = new HttpHelper();
        HttpResult get = helper.get(base + "/a");
        assertEquals(200, get.getCode());
        assertEquals("GET /a ", get.getBody());
        assertEquals("POST /t text", helper.postText(base + "/t", "text").getBody());
        assertEquals("POST /j {\"k\":1}", helper.postJson(base + "/j", "{\"k\":1}").getBody());

        HttpClientManager client = HttpClientManager.getInstance();
        assertEquals("POST /b xyz", client.postBytes(base + "/b", "xyz".getBytes()).getBody());
        assertArrayEquals("POST /s raw".getBytes(), client.postStream(base + "/s", "raw".getBytes()).getData());
        // 参数的分隔符是隐藏字符串（空），键值直接接在地址后面
        assertEquals("GET /qk1 ", client.getWithParams(base + "/q", Collections.singletonMap("k", "1")).getBody());
    }

    @Test
    public void asyncCallsAnswerThroughTheirCallbacks() throws Exception {
        BlockingQueue<HttpResult> results = new ArrayBlockingQueue<>(2);
        HttpClientManager.getInstance().getAsync(base + "/g", null, results::add, "tag");
        HttpResult got = results.poll(10, TimeUnit.SECONDS);
        assertEquals(200, got.getCode());
        assertEquals("GET /g ", got.getBody());

        // postAsync 在主线程回调
        new HttpHelper().postAsync(base + "/p", "body", results::add);
        HttpResult posted = null;
        for (int i = 0; i < 250 && posted == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            posted = results.poll();
        }
        assertEquals("POST /p body", posted.getBody());
    }

    @Test
    public void connectionErrorsComeBackAsResults() throws Exception {
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/x";
        }
        HttpResult sync = new HttpHelper().get(closed);
        assertEquals(500, sync.getCode());
        assertEquals("", sync.getBody());
        assertEquals(500, HttpClientManager.getInstance().postText(closed, "t").getCode());

        BlockingQueue<HttpResult> results = new ArrayBlockingQueue<>(1);
        HttpClientManager.getInstance().getAsync(closed, null, results::add, null);
        assertEquals(HttpClientManager.ERROR_CODE, results.poll(10, TimeUnit.SECONDS).getCode());
        // 不是 http 地址：请求建不起来，答默认结果
        assertEquals(500, new HttpHelper().get("not a url").getCode());
    }
}
