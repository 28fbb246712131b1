/*
 * Exposes the social agent manager to native code through static methods. Each Java-bodied method
 * fetches the AgentManager singleton on every call and forwards its arguments unchanged, returning
 * the manager's result where there is one. Most calls are keyed by an integer agent id. The
 * invite, invite-check and share methods take only a string request map. The methods declared
 * native have no Java body; their implementations are bound through JNI, so changing their names,
 * signatures or this class's package may break that binding.
 */
package com.torletor;

import com.sdk.social.AgentManager;

import java.util.HashMap;

// Static bridge between native code and the social agent manager.
public final class SocialBridge {

    /**
     * Returns the manager's answer for the given id as-is; no range or validity check on agentId
     * happens here.
     */
    public static boolean isSupportSocialAgent2(int agentId) {
        return AgentManager.getInstance().isSupportSocialAgent(agentId);
    }

    /**
     * Passes the login mode straight through; login2 is the overload that omits it.
     */
    public static void loginWithMode(int agentId, int loginMode) {
        AgentManager.getInstance().login(agentId, loginMode);
    }

    public static void login2(int agentId) {
        AgentManager.getInstance().login(agentId);
    }

    public static void logout2(int agentId) {
        AgentManager.getInstance().logout(agentId);
    }

    public static boolean isLogined2(int agentId) {
        return AgentManager.getInstance().isLogined(agentId);
    }

    public static boolean isInited2(int agentId) {
        return AgentManager.getInstance().isInited(agentId);
    }

    /**
     * Hands back the map the manager returns without inspecting or changing it, so any null or
     * empty result reaches the caller unchanged.
     */
    public static HashMap<String, String> getLoginResult2(int agentId) {
        return AgentManager.getInstance().getLoginResult(agentId);
    }

    public static HashMap<String, String> getUserInfo2(int agentId) {
        return AgentManager.getInstance().getUserInfo(agentId);
    }

    public static void setUserInfo2(int agentId, HashMap<String, String> info) {
        AgentManager.getInstance().setUserInfo(agentId, info);
    }

    public static void updateUserInfo2(int agentId, int scene) {
        AgentManager.getInstance().updateUserInfo(agentId, scene);
    }

    public static void launchPage2(int agentId, String page, String query) {
        AgentManager.getInstance().launchPage(agentId, page, query);
    }

    public static void launchMiniProgram2(int agentId, String programId, String path) {
        AgentManager.getInstance().launchMiniProgram(agentId, programId, path);
    }

    public static void openApplication2(int agentId) {
        AgentManager.getInstance().openApplication(agentId);
    }

    /**
     * Request maps for invite, isInviteEnabled and share carry no agent id, so the manager must
     * pick its target from the map contents.
     */
    public static void invite2(HashMap<String, String> req) {
        AgentManager.getInstance().invite(req);
    }

    public static boolean isInviteEnabled(HashMap<String, String> req) {
        return AgentManager.getInstance().inviteEnable(req);
    }

    public static void share2(HashMap<String, String> req) {
        AgentManager.getInstance().share(req);
    }

    /**
     * The native declarations that follow take an agent id and an int or string map, or just a
     * map, and are implemented outside Java.
     */
    public static native void eKjcFL(int agentId, int loginResult);

    public static native void ViJeHM(int agentId, HashMap<String, String> req);

    public native static void eXwMpO(int agentId, HashMap<String, String> userInfo);

    public static native void snyVq(int agentId, HashMap<String, String> req);

    public native static void CHFqURWeY(int agentId, HashMap<String, String> authInfo);

    public native static void oXxCmb(HashMap<String, String> map);

    /**
     * Forwards every argument, including the sender id array and count, to askPeopleForSomething
     * without checking them.
     */
    public static void askFriends(int agentId, String[] senderIds, String localInfo, String shareInfo, int count) {
        AgentManager.getInstance().askPeopleForSomething(agentId, senderIds, localInfo, shareInfo, count);
    }

    /**
     * Has an empty body and returns immediately.
     */
    public static void doNothing() {

    }

    public static native void oqjFBHFGJ(HashMap<String, String> map);

    public native static void kfjBNJ(HashMap<String, String> map);

}
