package com.jalvinex;

import app.startup2.AdSdkManager;

/** Holds the facade's callback that CallbackAdapter answers. */
public class CallbackHolder {
    public final AdSdkManager.ResultCallback callBack;

    public CallbackHolder(AdSdkManager.ResultCallback callBack) {
        this.callBack = callBack;
    }
}
