package com.jalvinex;

import java.util.HashMap;

import app.lifecycle.BaseConfig;
import app.core.lifecycle.ResultCallback;

public class CallbackAdapter implements ResultCallback {

    public final CallbackHolder holder;

    public CallbackAdapter(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(BaseConfig config) {
        if (holder.callBack != null) {
            if (config != null) {
                config.applyParams(new HashMap<>());
                throw null;
            } else {
                holder.callBack.onResult(false,"");
            }
        }
    }
}
