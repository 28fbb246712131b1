/*
 * Defines the contract an analytics backend implements on top of AnalyticsProvider: one-time setup
 * with a Context, forwarding of each activity lifecycle step, payment reporting and event
 * reporting in three shapes.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import analytics.sdk.bridge.AnalyticsProvider;

public abstract class AnalyticsBase extends AnalyticsProvider {
    public abstract boolean init(Context context);
    public abstract void onCreate(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * Two pay overloads: one takes an amount with currency, environment, exchange rate and
     * transaction id; the other takes cash, coin and a source code.
     */
    public abstract void pay(double money, String currency, int environment, double exchangeRate, int transactionID);
    public abstract void pay(double cash, double coin, int source);
    public abstract void event(Context context, String eventId);
    public abstract void event(Context context, String eventId, String label);
    public abstract void event(Context context, String eventId, HashMap<String, String> map);
    /**
     * Optional hook whose default body does nothing, so subclasses override it only when they
     * forward keyed events.
     */
    public void trackEvent(Context context, String eventId , HashMap<String, String> map){

    }
}
