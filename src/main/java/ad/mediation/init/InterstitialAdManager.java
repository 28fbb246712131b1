/*
 * Loads and shows full-screen interstitial ads through the Xiaomi mediation SDK, keyed by each
 * AdInfo's ad id. loadAd builds a config sized for the layout orientation and, on success, stores
 * the loaded ad in the shared ads map and marks the AdInfo loaded and ready. showAd later looks
 * that ad up, attaches an interaction listener and shows it after half a second. The listener
 * reports shown, click, close and render errors back to the AdInfo and drops the ad from the map
 * when it closes or fails to render. place, show, close and release simply forward to loadAd,
 * showAd, releaseAd and destroyAd.
 */
package ad.mediation.init;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ad.manager.NativeAdManager2;
import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.config.xml.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;

public class InterstitialAdManager {
    /**
     * Loaded ads by ad id, filled only by the load callback and read by showAd; entries are
     * removed on close, on render failure or by destroyAd.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads;


    /**
     * Set false before each show and true in onAdShown, so onAdClosed reports a close only if the
     * ad was displayed; one flag is shared by every ad this manager shows.
     */
    public boolean adShown;

    public InterstitialAdManager() {
        ads = new SparseArray<>();
    }

    /**
     * Removes the entry before destroying the ad; any exception, including the one raised when no
     * ad is stored for the id, is swallowed, so callers never see an error.
     */
    public void destroyAd(AdInfo info) {
        try {
            int adId = info.getAdId();
            final MMFullScreenInterstitialAd ad = this.ads.get(adId);
            this.ads.remove(adId);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * Needs a prior successful loadAd for the same ad id; without a stored ad the else branch
     * reports an error instead of showing anything.
     */
    public void showAd(final AdInfo info, final ActivityHost host) {
        AppLogger.debug(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 33) + info.getAdId());
        final MMFullScreenInterstitialAd ad = ads.get(info.getAdId());
        // Checked before the stored ad is used, so a missing activity is reported even when an ad
        // is loaded.
        if (host.getActivity() == null) {
            AppLogger.debug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 253));
            info.reportError(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 25), "", "");
            return;
        }
        if (ad != null && host.getActivity() != null) {
            adShown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLogger.debug(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 236) + info.getAdId());
                    adShown = true;
                    info.reportShown();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLogger.debug(StringDecoder.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 179));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLogger.debug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 189));
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLogger.debug(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 248));
                    if (adShown) {
                        info.reportClose();
                    }
                    // Release, map removal and destroy run whether or not the ad was shown, so a
                    // closed ad cannot be shown again from the map.
                    info.release();
                    ads.remove(info.getAdId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLogger.debug(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 98));
                    info.reportClick();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                    AppLogger.debug(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 172) + i + StringDecoder2.decode(new byte[]{}, 101) + s);
                    // The SDK's numeric code is passed as text in the third argument and its
                    // message in the fourth.
                    info.reportError(StringDecoder.decode(new byte[]{}, 191), "", i + "", s);
                    ads.remove(info.getAdId());
                    mmFullScreenInterstitialAd.onDestroy();
                }
            });
            // The activity is fetched again inside the runnable, after the 500 ms delay, rather
            // than reusing the one checked above.
            ThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(host.getActivity());
                }
            }, 500L);
        } else {
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 148));
            info.reportError(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 147), "", "");
        }
    }

    /**
     * A null info does nothing; otherwise the SDK ad is destroyed and NativeAdManager2 drops the
     * entry under the info's key, while the ads map entry itself is not removed here.
     */
    public void releaseAd(AdInfo info) {
        if (info != null) {
            info.release();
            MMFullScreenInterstitialAd ad = ads.get(info.getAdId());
            if (ad != null) {
                ad.onDestroy();
            }
            NativeAdManager2.getInstance().removeAd(info.getKey());
        }
    }

    public void loadAd(final AdInfo info) {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 158) + info.getAdId());
        // The config needs an activity; without one the failure is reported and no load is
        // requested.
        Activity activity = AdSdkManager.getInstance2().getActivity();
        if (activity == null) {
            AppLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 189));
            info.reportError(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 38), "", "");
            return;
        }
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;
        mAdConfig.setInsertActivity(activity);
        // Layout mode 0 selects landscape sizes of 1920 by 1080; any other value selects portrait
        // 1080 by 1920, with image and view sizes kept equal.
        boolean isHorizontal = SplashConfig.getInstance().getLayoutMode() == 0;
        if (isHorizontal) {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL; // 指定横屏或竖屏
            mAdConfig.imageHeight = 1080;
            mAdConfig.imageWidth = 1920;
            mAdConfig.viewWidth = 1920;
            mAdConfig.viewHeight = 1080;
        } else {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL; // 指定横屏或竖屏
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth = 1080;
            mAdConfig.viewWidth = 1080;
            mAdConfig.viewHeight = 1920;
        }
        // Built with the application context and the info's ad unit id; onCreate runs before load.
        MMAdFullScreenInterstitial fullScreenInterstitialAd = new MMAdFullScreenInterstitial(AdSdkManager.getInstance2().getApplication(), info.getAdUnitId());
        fullScreenInterstitialAd.onCreate();
        fullScreenInterstitialAd.load(mAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                AppLogger.debug(StringDecoder.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 229) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 1) + mmAdError.toString() + StringDecoder2.decode(new byte[]{}, 160) + mmAdError.errorMessage);
                // The external error code and the message are joined with decoded separators into
                // the last argument.
                info.reportLoadError(StringDecoder.decode(new byte[]{}, 115), "", mmAdError.errorCode + "", StringDecoder2.decode(new byte[]{}, 239) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 152) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                AppLogger.debug(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 85) + info.getAdId());
                // Storing under the ad id is what lets a later showAd find this ad; markLoaded and
                // markReady then flag the info.
                ads.put(info.getAdId(), mmFullScreenInterstitialAd);
                info.markLoaded();
                info.markReady();

            }
        });
    }


    /**
     * Calls hasPermissions with no arguments and discards its result.
     */
    public void init() {
        hasPermissions();
    }

    public void place(AdInfo info) {
        loadAd(info);
    }

    public void show(AdInfo info, ActivityHost host) {
        showAd(info, host);
    }

    public void close(AdInfo info) {
        releaseAd(info);
    }

    public void release(AdInfo info) {
        destroyAd(info);
    }

    /**
     * Returns true for any permissions passed, including none.
     */
    public boolean hasPermissions(String... permisssions) {
        return true;


    }
}
