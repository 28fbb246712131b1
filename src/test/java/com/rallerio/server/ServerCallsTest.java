package com.rallerio.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.webpage.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.asset.codec.MmkvStore;
import app.launch.Message2;
import app.startup2.AdSdkManager;

/** The game's server calls: each request reaches the game server, each answer reaches the game as its Message2. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private final AdSdkManager sdk = AdSdkManager.getInstance();
    private HttpServer server;
    private String base;
    // 路径 -> 应答体 / 状态；收到的请求：路径 -> 请求体
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private final List<Message2> messages = new ArrayList<>();

    @Subscribe
    public void onMessage(Message2 message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            requests.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = answers.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(statuses.getOrDefault(path, 200), answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        sdk.setGameSystemUrl(base, "sk");
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    // 等游戏收到该 code 的第 n 条消息，答其参数
    private List<Object> answer(int code, int n) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (messages) {
                int seen = 0;
                for (Message2 m : messages) {
                    if (m.getCode() == code && ++seen == n) {
                        return Arrays.asList(m.getArgs());
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no Message2 " + code);
    }

    private List<Object> answer(int code) throws InterruptedException {
        return answer(code, 1);
    }

    private JSONObject request(String path) throws Exception {
        return new JSONObject(requests.get(path));
    }

    @Test
    public void netCashCallsCarryTheirArgumentsAndAnswerOnCode7() throws Exception {
        sdk.setCommonParameter("{\"uid\":\"u1\"}");
        sdk.setDomainType(2);
        answers.put("netCashWithdraw", "{\"cash\":1}");
        sdk.netCashWithdraw("wx", 2, 1.5f);
        assertEquals(Arrays.asList(0, "netCashWithdraw", "{\"cash\":1}"), answer(7));
        JSONObject body = request("netCashWithdraw");
        assertEquals("wx", body.getString("type"));
        assertEquals("2", body.getString("times"));
        assertEquals("1.5", body.getString("money"));
        assertEquals("u1", body.getString("uid"));
        assertEquals("2", body.getString("domainType"));
        // 签名已加（键为隐藏字符串），密钥本身不发送
        assertTrue(body.has(""));
        assertFalse(body.has("key"));
        assertFalse(requests.get("netCashWithdraw").contains("sk"));
    }

    @Test
    public void inviteListAnswersOnCode8() throws Exception {
        answers.put("getInviteDrawList", "[1]");
        sdk.getInviteDrawList(1, 20);
        assertEquals(Arrays.asList(0, "getInviteDrawList", "[1]"), answer(8));
        assertEquals("20", request("getInviteDrawList").getString("pageSize"));
    }

    @Test
    public void pvpReportAnswersOnCode15() throws Exception {
        sdk.pvpTicketReport(3, 4);
        assertEquals(Arrays.asList(0, "pvpTicketReport", "{}"), answer(15));
        assertEquals("4", request("pvpTicketReport").getString("count"));
    }

    @Test
    public void gameSystemLoginAnswersUserInfoOnCode2() throws Exception {
        HashMap<String, String> clid = new HashMap<>();
        clid.put("clid", "c9");
        answers.put("gameSystemLogin", "{\"userId\":\"u7\"}");
        sdk.gameSystemLogin(1001, "u7", "nick", "", "guest", 1, 1, 0, 0, clid, "", "", "");
        assertEquals(Arrays.asList(true, "{\"userId\":\"u7\"}"), answer(2));
        JSONObject body = request("gameSystemLogin");
        assertEquals("1001", body.getString("type"));
        assertEquals("c9", body.getString("clid"));
    }

    @Test
    public void questionSurveyAndQuestionnaire() throws Exception {
        answers.put("getQuestionWinConfig", "{\"resultValue\":\"2\",\"title\":\"Q\"}");
        sdk.getQuestionWinConfig();
        assertEquals(Arrays.asList("2", "Q"), answer(13));
        assertEquals(2, sdk.getQuestionResState());

        answers.put("getSurveyVerForNet", "{\"status\":\"1\",\"title\":\"S\"}");
        sdk.getSurveyVerForNet();
        assertEquals(Arrays.asList("1", "S"), answer(16));
        assertEquals(1, sdk.getSurveyResState());

        // 服务端接受后打开问卷页
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.initContext(game);
        sdk.openQuestionnaire("http://q");
        assertEquals(Arrays.asList(true), answer(27));
        assertEquals("http://q", request("openQuestionnaire").getString("url"));
        assertEquals(WebViewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankMailChatOrdersAndWordFilter() throws Exception {
        sdk.sumbitRankData("r", 1, 2, 3, 4);
        assertEquals(Arrays.asList("sumbitRankData", 0, "{}"), answer(23));
        assertEquals("r", request("sumbitRankData").getString("rankKey"));

        answers.put("getMailConfig", "{\"mail\":3}");
        sdk.getMailConfig("mail");
        assertEquals(Arrays.asList("mail", 3), answer(4));

        answers.put("getChatList", "[\"hi\"]");
        sdk.getChatList();
        assertEquals(Arrays.asList(0, "getChatList", "[\"hi\"]"), answer(12));

        String orders = "[{\"orderid\":\"o1\"},{\"orderid\":\"o2\"}]";
        answers.put("getUnshippedOrderListInThread", orders);
        sdk.getUnshippedOrderListInThread();
        assertEquals(Arrays.asList("o1", "{\"orderid\":\"o1\"}"), answer(26));
        assertEquals("o2", answer(26, 2).get(0));
        assertEquals(orders, sdk.getUnshippedOrderList());

        answers.put("wordFilterUpdate", "[\"bad\"]");
        sdk.wordFilterUpdate();
        answer(23, 2);
        assertEquals("a *** day", sdk.wordFilter("a bad day"));
    }

    @Test
    public void configSwitchesFollowOnlineParamsAndTheAdConfig() throws Exception {
        MmkvStore.putString(AdSdkManager.KEY_AUDIT_SWITCH, "1");
        MmkvStore.putString(AdSdkManager.KEY_RED_PACKET_SWITCH, "on");
        assertTrue(sdk.getAuditSwitch());
        assertFalse(sdk.redeemEnable());
        assertEquals("on", sdk.getRedPacketSwitch());
        assertEquals("on", sdk.getConfigVigameValue(AdSdkManager.KEY_RED_PACKET_SWITCH));

        answers.put("updateADCfg", "{\"videoLimitOpenNum\":3,\"buttonType\":[1,2],\"giftCtrlFlag\":[0,1],\"banner\":5}");
        sdk.updateADCfg();
        answer(23);
        assertEquals(3, sdk.getVideoLimitOpenNum());
        assertEquals(2, sdk.getButtonType(1));
        assertEquals(1, sdk.getGiftCtrlFlagUse(1));
        assertFalse(sdk.isAdBeOpenInLevel("banner", 4));
        assertTrue(sdk.isAdBeOpenInLevel("banner", 5));
        assertTrue(sdk.isAdBeOpenInLevel("video", 0));

        answers.put("requestXyxConfig", "{\"games\":[]}");
        sdk.requestXyxConfig("xyx");
        answer(23, 2);
        assertEquals("{\"games\":[]}", sdk.getXyxConfigString());
    }

    @Test
    public void failuresStillAnswerTheGame() throws Exception {
        statuses.put("netCashLogin", 500);
        answers.put("netCashLogin", "busy");
        sdk.netCashLogin();
        assertEquals(Arrays.asList(500, "netCashLogin", "busy"), answer(7));

        MmkvStore.putString(AdSdkManager.KEY_XYX_CONFIG, "old");
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        sdk.setGameSystemUrl(closed, "sk");
        sdk.getCashConfig();
        assertEquals(Arrays.asList(0, 0, ""), answer(5));
        sdk.getUnshippedOrderListInThread();
        assertEquals(Arrays.asList("", "500"), answer(26));
        sdk.requestXyxConfig("xyx");
        assertEquals(Arrays.asList("requestXyxConfig", 500, ""), answer(23));
        assertEquals("old", sdk.getXyxConfigString());

        // 游戏没设地址
        sdk.setGameSystemUrl("", "");
        sdk.inviteLogin();
        assertEquals(Arrays.asList(500, "inviteLogin", ""), answer(8));
    }
}
