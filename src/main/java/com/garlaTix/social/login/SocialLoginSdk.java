/*
 * Abstract base for social login providers. A subclass must supply its type, support and login
 * state, login and logout, user info, sharing, the asking call and activity-result handling.
 * Invites, mini-program launch, the customer chat call, user-info setting and the activity
 * lifecycle hooks default to doing nothing, so a provider overrides only what it supports.
 * getAppid and getBaseInfo default to null and inviteEnable to false.
 */
package com.garlaTix.social.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.lifecycle.BaseConfig;
import app.lifecycle.ResultCallback;
import app.startup2.AdSdkManager;

public abstract class SocialLoginSdk {

    public abstract int getType();

    public abstract boolean isSupport();

    /**
     * Null by default, so callers must handle a provider without an app id.
     */
    public String getAppid() {
        return null;
    }

    /**
     * Unlike the payment agent's showText, this calls Toast directly on the caller's thread, so it
     * must be called from a thread with a Looper, normally the main thread.
     */
    public void showText(final String info){
        Toast.makeText(AdSdkManager.getInstance2().getContext(),info,Toast.LENGTH_SHORT).show();
    }

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract void askPeopleForSomething(int i,String[] ss,String s,String s2,ResultCallback callback);

    public abstract void login(ResultCallback callback);

    /**
     * The typed login variant does nothing unless overridden, and the callback is never invoked.
     */
    public void login(int type,ResultCallback callback){}

    public abstract void logout();

     /**
      * Does nothing by default and never runs the given runnable, so a caller waiting on it will
      * wait forever unless a subclass overrides it.
      */
     public void init(final Context context,Runnable runnable){}

    public abstract BaseConfig getLoginResult();

    public abstract void updateUserInfo(ResultCallback callback);

    public abstract void updateUserInfo(ResultCallback callback,int i);

    public void invite(HashMap<String, String> hashMap, ResultCallback resultCallback) {}

    public void invite(HashMap<String, String> hashMap) {

    }

    public abstract BaseConfig getUserInfo();

    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public abstract void share(HashMap<String, String> shareInfo, ResultCallback resultCallback);

    public void setUserInfo(HashMap<String, String> hashMap) {
    }

    public void launchMiniProgram(final String finalS,final String finalS1) {
     }

    public void openApplication(){}

    public void openWxCustomer(final String companyId, String token, ResultCallback callback){}

    /**
     * Returns a boxed Boolean; the default is false, so callers may rely on a non-null value.
     */
    public Boolean inviteEnable() {
        return Boolean.FALSE;
    }

    public void onPause(Activity activity) {}

    public void onNewIntent(Activity activity, Intent intent) {}

    public void onConfigurationChanged(Activity activity, Configuration configuration) {}

    public void onStart(Activity activity) {}

    public void onSaveInstanceState(Activity activity, Bundle bundle) {}

    public void onResume(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onCreate(Activity activity) {}

    /**
     * Abstract, unlike the other lifecycle hooks, so every provider must handle results from
     * activities it started.
     */
    public abstract void onActivityResult(Activity activity, int i, int i2, Intent intent);

}
