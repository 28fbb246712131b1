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
        ad.manager.AdManager2.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
        ad.manager.AdManager2.getInstance().applicationOnCreate(application);
    }

    // 启动 Activity 调用：记下它并走 SdkBootstrap 的初始化
    public void initContext(Activity activity) {
        setActivity(activity);
        SdkBootstrap.initialize(activity, new FeatureFlags.Builder().setVerbose(logEnabled).build());
    }

    public void init() {
        inited = true;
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
        ad.manager.AdManager2.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        this.currentActivity = activity;
        this.lastActivity = activity;
        ad.manager.AdManager2.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
        ad.manager.AdManager2.getInstance().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        if (lastActivity == activity) {
            lastActivity = null;
        }
        ad.manager.AdManager2.getInstance().activityOnDestroy(activity);
    }

    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.lastActivity = activity;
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

    // ---- ads ----

    private int hideAdFlag;

    // 广告结果回传给游戏（UnityBridgeActivity.adevent）
    public void adResult(app.launch.ListingRecord record) {
        org.greenrobot.eventbus.EventBus.getDefault().post(record);
    }

    // order：广告的 JSON 参数
    public void openAd(String order) {
        ad.manager.AdManager2.getInstance().loadAd(order);
    }

    // 原生广告：按广告位取素材，展开到宿主
    public void openAd(String sectionId, int imgWidth, int imgHeight, int videoWidth, int videoHeight) {
        ad.manager.AdManager2 manager = ad.manager.AdManager2.getInstance();
        ads.nativevideo.views.NativeAdView nativeAd = manager.requestNativeAd(sectionId, imgWidth, imgHeight, videoWidth, videoHeight);
        if (nativeAd != null) {
            manager.openEmbeddedAd(nativeAd, manager.createHost(nativeAd.getAdData()));
        }
    }

    public void openYsAd(String sectionId, int imgWidth, int imgHeight, int videoWidth) {
        openAd(sectionId, imgWidth, imgHeight, videoWidth, 0);
    }

    public void openYsAdLimitSize(String sectionId, int imgWidth, int imgHeight, int videoWidth, int videoHeight, int limit) {
        openAd(sectionId, imgWidth, imgHeight, videoWidth, videoHeight);
    }

    public void closeAd(String order) {
        ad.manager.AdManager2.getInstance().closeAd(order);
    }

    public boolean isAdReady(String order) {
        ad.manager.AdInfo info = ad.manager.AdManager2.getInstance().parseAdInfo(order);
        return info != null && info.getStatus() == ad.manager.AdInfo.STATUS_READY;
    }

    public boolean isAdTypeExist(String order) {
        return ad.manager.AdManager2.getInstance().parseAdInfo(order) != null;
    }

    public void showMsgAD(String adKey, String order) {
        ad.manager.AdManager2.getInstance().loadAd(order);
    }

    public void closeMSGAD(String adKey) {
        ad.manager.AdManager2.getInstance().closeNativeAd(adKey);
    }

    public void openAutoPos(String pos) {
        ad.manager.AdManager2.getInstance().showLayout();
    }

    public void closeAutoPos(String pos) {
        ad.manager.AdManager2.getInstance().hideLayout();
    }

    public int getBannerHeight(String layoutName) {
        android.widget.FrameLayout layout = ad.manager.AdManager2.getInstance().findLayout(layoutName);
        return layout == null ? 0 : layout.getHeight();
    }

    // 1：隐藏横幅，0：显示
    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
        if (flag == 1) {
            ad.manager.AdManager2.getInstance().hideBanner();
        } else {
            ad.manager.AdManager2.getInstance().showBanner();
        }
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    // 曝光、点击计数
    public void exposure(String adId, String type) {
        ad.manager.BeaconSender.getInstance().recordEvent(type);
    }

    public void xyxAdClickExposure(boolean click, String adId) {
        if (click) {
            ad.manager.BeaconSender.getInstance().recordEvent(adId);
        } else {
            ad.manager.BeaconSender.getInstance().recordResult(adId);
        }
    }
}
