/*
 * Implements the AnalyticsProvider callbacks, mostly by forwarding to the EventReporter singleton.
 * Lifecycle hooks map to reporter init, pause/resume tracking, stopping the scheduler and marking
 * the app active. Level start, finish and fail become reportResult calls with codes 0, 1 and -1.
 * Account, common and custom parameters are stored on the reporter. The three event overloads
 * funnel into one another and end at the static trackEvents. Payment, item, bonus, profile, debug
 * and OpenGL callbacks have empty bodies.
 */
package com.galvidor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.crypto.strings.StringDecoder;
import app.asset.codec.AppLogger;
import app.config2.EventReporter;
import analytics.sdk.bridge.AnalyticsProvider;

public class GalviDor extends AnalyticsProvider {
    @Override
    public boolean init(Context context) {
        EventReporter.getInstance().init(context);
        return true;
    }

    @Override
    public void onPause(Activity activity) {
        EventReporter.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onResume(Activity activity) {
        EventReporter.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroying any activity stops the reporter's scheduler; no per-activity bookkeeping is
        // kept.
        EventReporter.getInstance().stopScheduler();
    }

    @Override
    public void onCreate(Activity activity) {
        EventReporter.getInstance().markActive();
    }

    /**
     * Real-time events go to trackInDb, while crashUpload below goes to cacheEvent, so the two
     * paths reach different reporter methods.
     */
    @Override
    public void realTimeUpload(String eventKey, HashMap<String, Object> attributes) {
        EventReporter.getInstance().trackInDb(eventKey, attributes);
    }

    @Override
    public void crashUpload(String crashData, HashMap<String, Object> extraParams) {
        EventReporter.getInstance().cacheEvent(crashData, extraParams);
    }

    @Override
    public void setDebugMode(boolean enable) {

    }

    @Override
    public void startLevel(String levelId) {
        // There is no result yet, so an empty string fills the third argument. For example,
        // startLevel("3") reports (0, "3", "").
        EventReporter.getInstance().reportResult(0, levelId, "");
    }

    @Override
    public void finishLevel(String levelId, String result) {
        EventReporter.getInstance().reportResult(1, levelId, result);
    }

    @Override
    public void failLevel(String levelId, String reason) {
        EventReporter.getInstance().reportResult(-1, levelId, reason);
    }

    @Override
    public void pay(double amount, double cash, int source) {

    }

    @Override
    public void pay(double quantity, String itemName, int itemCount, double totalAmount, int status) {

    }

    @Override
    public void buy(String item, int quantity, double totalAmount) {

    }

    @Override
    public void use(String item, int quantity, double totalAmount) {

    }

    @Override
    public void bonus(double quantity, int donate) {

    }

    @Override
    public void bonus(String itemName, int quantity, double totalAmount, int donate) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    @Override
    public void setAccountId(String id) {
        EventReporter.getInstance().storeValue(id);
    }

    @Override
    public void profileSignIn(String id) {

    }

    @Override
    public void profileSignIn(String provider, String id) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void applicationOnCreate(Application application) {
        EventReporter.getInstance().onApplicationCreate(application);
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        // Only recordFirstLaunch is called; the Application argument is not used.
        EventReporter.getInstance().recordFirstLaunch();
    }

    @Override
    public void trackCommonParameter(Map<String, Object> params) {
        EventReporter.getInstance().applyDataMap(params);
    }

    @Override
    public void trackCustomParameter(String params) {
        EventReporter.getInstance().saveSession(params);
    }

    @Override
    public void event(Context context, String event) {
        // Delegates with an empty label, which the next overload treats as no parameter.
        event(context, event, "");
    }

    @Override
    public void event(Context context, String event, String label) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // A null or empty label leaves the map empty. Otherwise the event name itself becomes
            // the key, so event(ctx, "shop", "open") sends {"shop": "open"}.
            if (!(TextUtils.isEmpty(label))) {
                params.put(event, label);
            }
            event(context, event, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this instance, while trackEvents locks the class, so these are two separate
     * locks.
     */
    @Override
    public synchronized void event(Context context, String event, HashMap<String, String> paramMap) {
        try {
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            // The String map is copied into an Object map because trackEvents takes Map<String,
            // Object>. A null paramMap makes putAll throw, and the catch below logs that.
            attributes.putAll(paramMap);
            trackEvents(event, attributes);

        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 206), StringDecoder.decodeString(new byte[]{}, 157) + e);
        }
    }

    /**
     * Events that carry a numeric value are ignored entirely.
     */
    @Override
    public void eventValue(Context context, String event, HashMap<String, String> paramMap, int something) {

    }

    /**
     * Static and class-synchronized, so it can be called without a provider instance, and
     * concurrent calls to it run one at a time.
     */
    public static synchronized void trackEvents(String event, Map<String, Object> otherParams) {
        EventReporter.getInstance().report(event, otherParams);
    }
}
