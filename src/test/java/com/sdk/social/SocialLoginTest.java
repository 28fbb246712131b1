package com.sdk.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garlaTix.social.login.DefaultSocialAgent;
import com.torletor.SocialBridge;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.launch.Message2;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private final List<Message2> messages = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    private DefaultSocialAgent agent;

    @Subscribe
    public void onMessage(Message2 message) {
        messages.add(message);
    }

    // the game's callback, as UnityBridgeActivity gives it
    private final AdSdkManager.ResultCallback gameCallback = new AdSdkManager.ResultCallback() {
        @Override
        public void onResult(boolean ok, String msg) {
            answers.add(ok + " " + msg);
        }
    };

    @Before
    public void startProgram() {
        // the launcher activity's start: created, then AdSdkManager.initContext (UnityBridgeActivity.init)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getInstance().initContext(activity);
        idle();
        agent = (DefaultSocialAgent) AgentManager.getInstance().getAgent(1);
        agent.logout();
        agent.requests.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HashMap<String, String> user() {
        HashMap<String, String> user = new HashMap<>();
        user.put("nickname", "tester");
        return user;
    }

    @Test
    public void gameLoginAnswersNotSignedInThenUserInfo() throws Exception {
        AdSdkManager manager = AdSdkManager.getInstance();
        manager.login(1, gameCallback);
        manager.loginAndGetUserInfo(1, gameCallback);
        manager.getUserInfo(2, gameCallback);
        idle();
        assertEquals(List.of("false ", "false ", "false "), answers);

        answers.clear();
        agent.signIn(user());
        manager.login(1, gameCallback);
        manager.loginAndGetUserInfo(1, gameCallback);
        idle();
        assertEquals(2, answers.size());
        for (String answer : answers) {
            assertTrue(answer.startsWith("true "));
            assertEquals("tester", new JSONObject(answer.substring(5)).getString("nickname"));
        }
    }

    @Test
    public void nativeLoginAndUserInfoReachTheGameAsMessages() throws Exception {
        SocialBridge.login2(1);
        SocialBridge.updateUserInfo2(1, 0);
        idle();
        assertEquals(0, messages.get(0).getCode());
        assertEquals(false, messages.get(0).getArgs()[0]);
        assertEquals(1, messages.get(1).getCode());
        assertEquals(false, messages.get(1).getArgs()[0]);

        messages.clear();
        agent.signIn(user());
        SocialBridge.loginWithMode(1, 2);
        SocialBridge.updateUserInfo2(1, 3);
        idle();
        assertEquals(true, messages.get(0).getArgs()[0]);
        assertEquals(true, messages.get(1).getArgs()[0]);
        assertEquals("tester", new JSONObject((String) messages.get(1).getArgs()[1]).getString("nickname"));
    }

    @Test
    public void agentQueriesPerType() {
        assertTrue(AdSdkManager.getInstance().isSupportSocialAgent(1));
        assertFalse(AdSdkManager.getInstance().isSupportSocialAgent(2));
        assertTrue(SocialBridge.isInited2(1));
        assertFalse(SocialBridge.isInited2(3));
        assertFalse(SocialBridge.isLogined2(1));
        assertNull(SocialBridge.getLoginResult2(1));
        assertEquals(0, AdSdkManager.getInstance().authState());

        agent.signIn(user());
        assertTrue(SocialBridge.isLogined2(1));
        assertEquals(1, AdSdkManager.getInstance().authState());
        assertEquals(user(), SocialBridge.getLoginResult2(1));
        assertEquals(user(), SocialBridge.getUserInfo2(1));
        assertNull(SocialBridge.getUserInfo2(4));

        AdSdkManager.getInstance().closeAccount();
        idle();
        assertFalse(SocialBridge.isLogined2(1));
    }

    @Test
    public void inviteShareMiniProgramAndAppLaunchReachTheAgent() {
        // the request's marker and agent-type keys are hidden strings, "" in this build
        HashMap<String, String> request = new HashMap<>();
        request.put("", "1");
        SocialBridge.invite2(request);
        AdSdkManager.getInstance().share(request);
        AdSdkManager.getInstance().openMiniProgram("gh_1", "pages/index");
        SocialBridge.openApplication2(1);
        AdSdkManager.getInstance().openWxCustomer("corp", "url", gameCallback);
        SocialBridge.askFriends(7, new String[]{"a"}, "title", "text", 1);
        idle();
        assertEquals(Set.of("invite {=1}", "share {=1}", "miniProgram gh_1 pages/index",
                "openApplication", "wxCustomer corp url", "ask 7 title"), new HashSet<>(agent.requests));
        assertEquals(List.of("false "), answers);
        assertFalse(SocialBridge.isInviteEnabled(request));
    }
}
