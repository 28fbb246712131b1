package app.startup2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.asset.codec.MmkvStore;
import app.asset.codec.PrefsStore;

/**
 * The SDK facade: the application, the launcher activity and the modules all reach the program through it.
 */
public class AdSdkManager {

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private Application application;
    private Context context;
    private Activity activity;
    private Activity currentActivity;
    private Activity lastActivity;
    private boolean logEnabled;
    private boolean loaded;
    private boolean inited;
    private HashMap<String, String> deeplinkParams = new HashMap<>();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public static AdSdkManager getInstance2() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.context = base;
        MmkvStore.init(base);
        PrefsStore.init(base);
        com.talmetec.dispatch.EventDispatcher.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
        com.talmetec.dispatch.EventDispatcher.getInstance().applicationOnCreate(application);
    }

    // 启动 Activity 调用：记下它并走 SdkBootstrap 的初始化
    public void initContext(Activity activity) {
        setActivity(activity);
        SdkBootstrap.initialize(activity, new FeatureFlags.Builder().setVerbose(logEnabled).build());
    }

    public void init() {
        inited = true;
        com.talmetec.dispatch.EventDispatcher.getInstance().init(getContext());
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        this.lastActivity = activity;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReady() {
        return inited && loaded;
    }

    public void activityOnCreate(Activity activity) {
        this.lastActivity = activity;
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        this.currentActivity = activity;
        this.lastActivity = activity;
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        if (lastActivity == activity) {
            lastActivity = null;
        }
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnDestroy(activity);
    }

    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.lastActivity = activity;
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application != null ? application : context;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        this.deeplinkParams = params;
    }

    // ---- analytics ----

    private static com.talmetec.dispatch.EventDispatcher dispatcher() {
        return com.talmetec.dispatch.EventDispatcher.getInstance();
    }

    public void TJCustomEvent(String eventId) {
        dispatcher().event(getContext(), eventId);
    }

    public void TJCustomEvent(String eventId, String label) {
        dispatcher().event(getContext(), eventId, label);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        dispatcher().event(getContext(), eventId, params);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        dispatcher().eventValue(getContext(), eventId, params, value);
    }

    public void TJPay(double money, double coin, int source) {
        dispatcher().pay(money, coin, source);
    }

    public void TJPayAndBuy(double money, String item, int number, double price, int source) {
        dispatcher().pay(money, item, number, price, source);
    }

    public void buy(String item, int number, double price) {
        dispatcher().buy(item, number, price);
    }

    public void use(String item, int number, double price) {
        dispatcher().use(item, number, price);
    }

    public void bonus(double coin, int source) {
        dispatcher().bonus(coin, source);
    }

    public void bonus(String item, int number, double price, int source) {
        dispatcher().bonus(item, number, price, source);
    }

    public void startLevel(String level) {
        dispatcher().startLevel(level);
    }

    public void finishLevel(String level, String score) {
        dispatcher().finishLevel(level, score);
    }

    public void failLevel(String level, String reason) {
        dispatcher().failLevel(level, reason);
    }

    public void onPageStart(String page) {
        dispatcher().onPageStart(page);
    }

    public void onPageEnd(String page) {
        dispatcher().onPageEnd(page);
    }

    public void profileSignIn(String accountId, String accountType) {
        dispatcher().profileSignIn(accountId, accountType);
    }

    public void profileSignOff() {
        dispatcher().profileSignOff();
    }

    public void setAccountId(String accountId) {
        dispatcher().setAccountId(accountId);
    }

    // 游戏的通用参数（JSON）加到每个事件
    public void setCommonParameter(String param) {
        dispatcher().trackCommonParameter(app.localstore.LocalStore.getInstance().jsonToMap(param));
    }

    public void setTjParameter(String param) {
        dispatcher().trackCustomParameter(param);
    }

    // 类型作为事件的标签
    public void kafkaReport(int type, String event) {
        dispatcher().event(getContext(), event, String.valueOf(type));
    }

    // 上报服务器首次返回的两个值（EventUploader.applyConfig）；接收方在广告模块，此处未接
    public void onAdResult(String first, String second, int mode) {
    }
}
