// Stand-in for the sign-in SDK agent (WeChat/QQ/account SDK) whose class the hidden agent config names.
// Not signed in until a test's own call signs it in; answers through the callbacks it is given and
// records the share/invite/launch requests it gets (it has no app to open and no friends to ask).
package com.garlaTix.social.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lifecycle.BaseConfig;
import app.lifecycle.ResultCallback;

public class DefaultSocialAgent extends SocialLoginSdk {
    private boolean inited;
    private HashMap<String, String> user;
    public final List<String> requests = new ArrayList<>();

    // the agent type AgentManager takes as default
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void init(Context context, Runnable runnable) {
        inited = true;
        runnable.run();
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    // a test's own sign-in
    public void signIn(HashMap<String, String> user) {
        this.user = user;
    }

    @Override
    public boolean isLogined() {
        return user != null;
    }

    @Override
    public void login(ResultCallback callback) {
        callback.onResult(getLoginResult());
    }

    @Override
    public void login(int type, ResultCallback callback) {
        login(callback);
    }

    @Override
    public void logout() {
        user = null;
    }

    @Override
    public BaseConfig getLoginResult() {
        return user == null ? null : new BaseConfig(user);
    }

    @Override
    public BaseConfig getUserInfo() {
        return getLoginResult();
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void updateUserInfo(ResultCallback callback, int type) {
        updateUserInfo(callback);
    }

    @Override
    public void askPeopleForSomething(int requestCode, String[] targets, String title, String content, ResultCallback callback) {
        record("ask " + requestCode + " " + title);
        callback.onResult(null);
    }

    @Override
    public void share(HashMap<String, String> shareInfo, ResultCallback callback) {
        record("share " + shareInfo);
        callback.onResult(null);
    }

    @Override
    public void invite(HashMap<String, String> params, ResultCallback callback) {
        record("invite " + params);
        callback.onResult(null);
    }

    @Override
    public void launchMiniProgram(String userName, String path) {
        record("miniProgram " + userName + " " + path);
    }

    @Override
    public void openApplication() {
        record("openApplication");
    }

    @Override
    public void openWxCustomer(String companyId, String url, ResultCallback callback) {
        record("wxCustomer " + companyId + " " + url);
        callback.onResult(null);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private void record(String request) {
        requests.add(request);
        Log.i("SocialAgent", request);
    }
}
