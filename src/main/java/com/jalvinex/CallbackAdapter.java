/*
 * Adapts a ResultCallback to the callBack stored in a CallbackHolder, turning a config into a JSON
 * string of its parameters.
 */
package com.jalvinex;

import org.json.JSONObject;

import java.util.HashMap;

import app.lifecycle.BaseConfig;
import app.lifecycle.ResultCallback;

public class CallbackAdapter implements ResultCallback {

    public final CallbackHolder holder;

    public CallbackAdapter(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(BaseConfig config) {
        // With no callBack set, the result is dropped. A null config reports (false, "").
        // Otherwise applyParams fills the map, which is serialized as JSON text such as {"k":"v"}.
        if (holder.callBack != null) {
            if (config != null) {
                HashMap<String, String> params = new HashMap<>();
                config.applyParams(params);
                holder.callBack.onResult(true, new JSONObject(params).toString());
            } else {
                holder.callBack.onResult(false,"");
            }
        }
    }
}
