/*
 * Analytics adapter whose lifecycle and payment callbacks do nothing. Only the event overloads
 * have an effect: each narrows to the map version, which passes the event name and parameters to
 * EventReporter.reportEvent.
 */
package com.quavebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.AnalyticsBase;
import app.config2.EventReporter;

public class EventForwarder extends AnalyticsBase {

    @Override
    public boolean init(Context context) {
        // Returns true without initializing EventReporter itself.
        return true;
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void pay(double amount, double cash, int source) {
    }

    @Override
    public void pay(double quantity, String itemName, int itemCount, double totalAmount, int status) {
    }

    @Override
    public void event(Context context, String event) {
        // An empty label means the next overload sends an empty parameter map.
        event(context,event,"");
    }

    @Override
    public void event(Context context, String event, String label) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // A null or empty label leaves the map empty; otherwise the label is stored with the
            // event name as its key.
            if (!(TextUtils.isEmpty(label)))
                params.put(event, label);
            event(context,event,params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> paramMap) {
        // There is no try/catch here and no synchronization, so a failure in reportEvent reaches
        // direct callers of this overload.
        EventReporter.getInstance().reportEvent(event, paramMap);
    }
}
