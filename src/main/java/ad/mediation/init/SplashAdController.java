/*
 * Shows a full-screen splash ad through the mediation SDK's MMAdSplash and forwards its lifecycle
 * events either to an attached AdInfo callback or, when none is set, to the static
 * AdInfo.reportEvent with the current ad unit id. load or loadWithoutHost stores the callback,
 * then showAd resolves an Activity, builds the ad config and a FrameLayout container, attaches
 * that container to the screen and starts the load with a listener. Skip, dismiss, error and a
 * missing Activity all end in release, which tears down the callback and detaches the container. A
 * single shared instance holds the callback, ad unit id and container between calls, so a new load
 * replaces the state of the previous one.
 */
package ad.mediation.init;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.asset.codec.AppLogger;
import app.config.xml.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.ViewUtils;
import app.startup2.AdSdkManager;
import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.NativeAdManager2;

public class SplashAdController {
    /**
     * Prepended to each debug message this controller logs, including those from the ad listener.
     */
    public String logPrefix = StringDecoder2.decodeString(new byte[]{}, 237);
    public static SplashAdController instance;

    /**
     * Set by showAd, and read by the reporting paths that run when no callback is attached.
     */
    public String adUnitId;

    public FrameLayout container;

    /**
     * When null, events are reported through the static AdInfo.reportEvent using adUnitId.
     */
    public AdInfo callback;

    /**
     * With a callback, unregisters it from NativeAdManager2 by its key and destroys it. Without
     * one, reports a CLOSE event instead. In both cases the container is detached from its parent.
     */
    public final void release() {
        if (callback != null) {
            // 从 NativeAdManager2 中移除并销毁
            NativeAdManager2.getInstance().removeAd(callback.getKey());
            callback.destroy();
        } else {
            AdInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 181), AdInfo.EventType.CLOSE, adUnitId);
        }
        ViewUtils.removeFromParent(container);
    }

    /**
     * Created on first call and then reused, so every caller shares the same callback, adUnitId
     * and container fields.
     */
    public static SplashAdController getInstance() {
        if (instance == null) {
            instance = new SplashAdController();
        }
        return instance;
    }

    /**
     * Does nothing.
     */
    public void onListenerAttached(AdInfo callback) {
    }

    public void load(AdInfo callback, ActivityHost host) {
        // Stored before showAd runs because showAd and the listener read this field rather than a
        // parameter.
        this.callback = callback;
        showAd(callback.getAdUnitId(), host);
    }

    /**
     * 不带 Activity 宿主的加载方法
     */
    public void loadWithoutHost(AdInfo callback) {
        this.callback = callback;
        showAd(callback.getAdUnitId(), null);
    }

    public final void showAd(final String adUnitId, final ActivityHost activityWrapper) {
        Activity activity;
        this.adUnitId = adUnitId;
        if (activityWrapper != null) {
            activity = activityWrapper.getActivity();
        } else {
            // Without a host, falls back to the Activity that AdSdkManager reports as current.
            activity = AdSdkManager.getInstance2().getCurrentActivity();
        }

        // With no Activity the ad cannot be built, so the error is reported and the controller is
        // released before anything is created.
        if (activity == null) {
            if (callback != null) {
                callback.notifyError(StringDecoder2.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 33), "", "");
            } else {
                AdInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 94), AdInfo.EventType.ERROR, this.adUnitId);
            }
            release();
            return;
        }
        String msg = logPrefix + StringDecoder.decodeString(new byte[]{}, 3) + this.adUnitId;
        AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 34), msg);
        MMAdSplash mSplashAd = new MMAdSplash(activity, this.adUnitId);
        MMAdConfig appConfig = new MMAdConfig();
        appConfig.imageHeight = 1920;
        appConfig.imageWidth = 1080;
        appConfig.supportDeeplink = true;
        appConfig.splashAdTimeOut = 6000;
        appConfig.setSplashActivity(activity);
        container = new FrameLayout(activity);
        // A failure while attaching the container is only printed. The load still proceeds, but
        // setSplashContainer and sloganColor are then skipped.
        try {
            if (activityWrapper != null) {
                activityWrapper.trackView(container, StringDecoder.decodeString(new byte[]{}, 48));
            } else {
                // 未传入宿主时，需要把布局添加到根视图
                SplashConfig config = SplashConfig.getInstance();
                // Built from the last Activity rather than the current one. It fills the container
                // only when non-null.
                View defSplashView = config.createViewDefault(AdSdkManager.getInstance2().getLastActivity(), false);
                if (defSplashView != null) {
                    container.addView(defSplashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // The two -1 values are MATCH_PARENT, so the container covers the whole layout
                // that was found.
                AdManager2.getInstance().findLayout(StringDecoder.decodeString(new byte[]{}, 202)).addView(container, new ViewGroup.LayoutParams(-1, -1));
            }
            appConfig.setSplashContainer(container);
            appConfig.sloganColor = -1;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        msg = logPrefix + StringDecoder.decodeString(new byte[]{}, 200);
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 60), msg);
        // The listener reads the callback field when each event fires, so a later load that
        // replaces the callback redirects these events.
        mSplashAd.load(appConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String msg = logPrefix + StringDecoder.decodeString(new byte[]{}, 131);
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 159), msg);

                if (callback != null) {
                    // A single onAdShow produces both a show and an impression event.
                    callback.notifyShow();
                    callback.notifyImpression();
                } else {
                    AdInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 213), AdInfo.EventType.SHOW, SplashAdController.this.adUnitId);
                    AdInfo.reportEvent(StringDecoder2.decodeString(new byte[]{}, 138), AdInfo.EventType.IMPRESSION, SplashAdController.this.adUnitId);
                }
            }

            @Override
            public void onAdClicked() {
                String msg = logPrefix + StringDecoder2.decodeString(new byte[]{}, 22);
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 236), msg);
                if (callback != null) {
                    // Clicks only report. The ad stays open until it is skipped or dismissed.
                    callback.notifyClick();
                } else {
                    AdInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 116), AdInfo.EventType.CLICK, SplashAdController.this.adUnitId);
                }
                // 点击不关闭广告
            }

            @Override
            public void onAdSkip() {
                String msg = logPrefix + StringDecoder.decodeString(new byte[]{}, 135);
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 42), msg);
                if (callback != null) {
                    // Example: with no callback, nothing is reported here, but release then sends
                    // a CLOSE event, so the close is still recorded once.
                    callback.notifyClose();
                }
                release();
            }

            @Override
            public void onAdDismissed() {
                String msg = logPrefix + StringDecoder.decodeString(new byte[]{}, 240);
                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 237), msg);
                if (callback != null) {
                    callback.notifyClose();
                }
                release();
            }

            @Override
            public void onError(MMAdError error) {
                // Combines the SDK error code, the external error code and the message into one
                // log line.
                String msg = logPrefix + StringDecoder2.decodeString(new byte[]{}, 123) + error.errorCode + StringDecoder2.decodeString(new byte[]{}, 250) + error.externalErrorCode + StringDecoder.decodeString(new byte[]{}, 226) + error.errorMessage;
                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 46), msg);

                if (callback != null) {
                    // The numeric error code goes in the third argument as text, and the external
                    // code and message are joined into the fourth.
                    callback.notifyError(StringDecoder2.decodeString(new byte[]{}, 40), "", String.valueOf(error.errorCode), StringDecoder2.decodeString(new byte[]{}, 97) + error.externalErrorCode + StringDecoder.decodeString(new byte[]{}, 88) + error.errorMessage);
                } else {
                    AdInfo.reportEvent(StringDecoder2.decodeString(new byte[]{}, 194), AdInfo.EventType.ERROR, SplashAdController.this.adUnitId);
                }
                release();
            }
        });
    }
}
