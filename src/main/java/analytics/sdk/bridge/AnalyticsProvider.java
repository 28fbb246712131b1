package analytics.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the analytics plugins that {@link com.talmetec.dispatch.EventDispatcher} loads; a plugin overrides what it reports.
 */
public abstract class AnalyticsProvider {

    public boolean init(Context context) {
        return true;
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String label) {
    }

    public void event(Context context, String eventId, HashMap<String, String> map) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
    }

    public void crashUpload(String eventId, HashMap<String, Object> params) {
    }

    public void pay(double cash, double coin, int source) {
    }

    public void pay(double money, String item, int number, double price, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    public void bonus(double coin, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String score) {
    }

    public void failLevel(String level, String reason) {
    }

    public void setPlayerLevel(int level) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String param) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }
}
