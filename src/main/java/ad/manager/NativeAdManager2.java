package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.hkwmod.ConfigBridge;

import app.crypto.strings.StringDecoder;

/**
 * 广告模块在服务表里的一面（AdLifecycleService 调用）：记下广告模块看到的 Activity，启动时按广告源配置
 * 启动广告源，关闭时把广告状态交给状态监听。Application/Activity 生命周期由 AdSdkManager 转给 AdManager2。
 */
public final class NativeAdManager2 {

    private static final NativeAdManager2 INSTANCE = new NativeAdManager2();

    private Activity currentActivity;
    private NativeStatusListener statusListener;

    public static NativeAdManager2 getInstance() {
        return INSTANCE;
    }

    public static NativeAdManager2 get() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void activityOnAttach(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnPause(Activity activity) {
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    // 广告源配置（在线参数）：读到就启动对应的广告源
    public void init() {
        AdConfig config = new AdConfig();
        if (config.parseConfig(ConfigBridge.getValue(StringDecoder.decodeString(new byte[]{}, 147)))) {
            AdManager2.getInstance().loadFromConfig(config);
        }
    }

    public void setStatusListener(NativeStatusListener listener) {
        statusListener = listener;
    }

    public void track(AdInfo info) {
        if (statusListener != null) {
            statusListener.onStatusChanged(info, info.getStatus());
        }
    }

    public void removeAd(String adKey) {
        AdManager2.getInstance().dismissNativeAd(adKey);
    }

    public void closeAd(String text) {
        AdManager2.getInstance().closeAd(text);
    }

    public interface NativeStatusListener {
        void onStatusChanged(AdInfo adInfo, int status);

        void onClicked(AdInfo adInfo);

        void onOpenResult(AdInfo adInfo, AdRequestListener result, AdData ad);

        void onNativeLoaded(AdInfo adInfo);
    }
}
