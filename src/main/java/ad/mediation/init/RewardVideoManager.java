/*
 * Loads, shows and tears down Xiaomi mediation reward video ads for AdInfo requests, keyed by each
 * request's id. loadAd builds an MMAdConfig sized to the splash layout orientation and, on
 * success, stores the loaded MMRewardVideoAd in ads before marking the request loaded and ready.
 * showAd looks the ad up by the same id, attaches an interaction listener and shows it on the last
 * activity. The listener sets the shared rewarded flag, and a close routes to removeAd, which
 * reports success or error from that flag and drops the map entry. Load must therefore complete
 * before show can find an ad.
 */
package ad.mediation.init;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import app.asset.codec.AppLogger;
import app.config.xml.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;

public class RewardVideoManager {

    /**
     * Prefix prepended to every log message this manager writes.
     */
    public String mTag = StringDecoder.decodeString(new byte[]{}, 143);
    /**
     * Loaded ads by AdInfo id: filled by the load callback, read by showAd and destroyAd, and
     * pruned by removeAd.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    /**
     * One flag shared by all ads of this manager. showAd clears it before each show and the
     * video-complete or reward callbacks set it, so removeAd reports the outcome of the most
     * recent show.
     */
    public boolean rewarded;


    /**
     * Ends a shown ad by reporting success if a reward was earned during the show and an error
     * otherwise, then finishing the request and removing its entry from ads. A null info is
     * ignored.
     */
    public void removeAd(final AdInfo info) {
        if (info == null) {
            return;
        }
        // For example, a video watched to the end sets rewarded to true, so the close reports
        // success. A close before completion or reward leaves it false and reports an error.
        if (rewarded) {
            info.reportSuccess();
        } else {
            info.reportError(StringDecoder.decodeString(new byte[]{}, 253), StringDecoder2.decodeString(new byte[]{}, 49), "", "");
        }
        String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 174) + rewarded;
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 245), msg);
        info.finish();
        if (ads != null && ads.size() > 0) {
            // Deleting through the iterator avoids a ConcurrentModificationException while the
            // entry set is being walked.
            Iterator<Map.Entry<Integer, MMRewardVideoAd>> itr = ads.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<Integer, MMRewardVideoAd> entry = itr.next();
                if (entry.getKey() == info.getId()) {
                    itr.remove();
                }
            }
        }
    }

    /**
     * Releases the SDK ad for this id. The slot is set to null rather than removed, so a later
     * showAd lookup gets null and takes the not-loaded branch. Any exception is swallowed,
     * including the one from a null info.
     */
    public void destroyAd(final AdInfo info) {
        try {
            int key = info.getId();
            MMRewardVideoAd ad = ads.get(key);
            if (ad != null) {
                // The map slot is cleared before destroy, so the reference is gone even if destroy
                // throws.
                ads.put(key, null);
                ad.destroy();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Shows the ad loaded for info's id on the activity AdSdkManager reports as the last one,
     * while loadAd uses getActivity instead.
     */
    public void showAd(final AdInfo info, final ActivityHost activity) {

        MMRewardVideoAd mminterstitialAd = ads.get(info.getId());
        Activity host = AdSdkManager.getInstance2().getLastActivity();
        // With no host activity nothing can be shown, so an error is reported and no listener is
        // attached.
        if (host == null) {
            String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 255);
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 0), msg);
            info.reportError(StringDecoder2.decodeString(new byte[]{}, 73), StringDecoder2.decodeString(new byte[]{}, 76), "", "");
            return;
        }

        if (mminterstitialAd != null) {
            // Cleared before the listener is attached so that a reward from an earlier show does
            // not carry into this one.
            rewarded = false;
            // The listener captures info, so each callback reports against the request that was
            // shown.
            mminterstitialAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = mTag + StringDecoder.decodeString(new byte[]{}, 18);
                    AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 185), msg);
                    info.reportClick();
                }


                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 183);
                    AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 30), msg);
                    info.reportShown();
                }

                @Override
                public void onAdError(MMRewardVideoAd mmInterstitialAd, MMAdError error) {
                    String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 232) + error.errorCode + StringDecoder.decodeString(new byte[]{}, 224) + error.externalErrorCode + StringDecoder.decodeString(new byte[]{}, 20) + error.errorMessage;
                    AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 65), msg);
                    info.reportError(StringDecoder.decodeString(new byte[]{}, 6), "", "" + error.errorCode, StringDecoder2.decodeString(new byte[]{}, 73) + error.externalErrorCode + StringDecoder2.decodeString(new byte[]{}, 250) + error.errorMessage);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 9);
                    AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 146), msg);
                    // Closing is the listener's only path into removeAd, which reports the outcome
                    // and forgets the ad.
                    removeAd(info);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = mTag + StringDecoder.decodeString(new byte[]{}, 131);
                    AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 253), msg);
                    // Full playback counts as rewarded, just as an explicit reward grant does
                    // below.
                    rewarded = true;
                }

                // A skip only logs and leaves rewarded as it was, so a skip with no earlier reward
                // ends as an error on close.
                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 136);
                    AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 107), msg);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 50);
                    AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 204), msg);
                    rewarded = true;
                }
            });
            mminterstitialAd.showAd(host);
        } else {
            String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 137);
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 163), msg);
            info.reportError(StringDecoder.decodeString(new byte[]{}, 107), StringDecoder2.decodeString(new byte[]{}, 21), "", "");
        }
    }

    /**
     * Requests a new ad for info's ad unit. The result arrives asynchronously through the listener
     * passed to load.
     */
    public void loadAd(final AdInfo info) {

        Activity host = AdSdkManager.getInstance2().getActivity();
        if (host == null) {
            String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 139);
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 122), msg);
            info.reportError(StringDecoder2.decodeString(new byte[]{}, 40), StringDecoder.decodeString(new byte[]{}, 243), "", "");
            return;
        }
        // The SDK object is built from the host's Application context, while the activity itself
        // is handed to the config below.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(host.getApplication(), info.getAdUnitId());
        String msg = mTag + StringDecoder.decodeString(new byte[]{}, 45);
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 207), msg);
        MMAdConfig adConfig = new MMAdConfig();
        // These portrait sizes are defaults that either branch below overwrites.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder2.decodeString(new byte[]{}, 164);
        adConfig.userId = StringDecoder.decodeString(new byte[]{}, 35);
        // Layout mode 0 is treated as landscape, giving 1920 wide by 1080 high for both image and
        // view. Any other mode gets portrait, 1080 by 1920.
        boolean isHorizontal = SplashConfig.getInstance().getLayoutMode() == 0;
        if (isHorizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        adConfig.setRewardVideoActivity(host);

        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String msg = mTag + StringDecoder.decodeString(new byte[]{}, 134) + error.errorCode + StringDecoder2.decodeString(new byte[]{}, 30) + error.externalErrorCode + StringDecoder.decodeString(new byte[]{}, 142) + error.errorMessage;
                AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 83), msg);
                // Load failures go to reportLoadError rather than reportError. They carry the
                // error code plus the external code and the message.
                info.reportLoadError(StringDecoder2.decodeString(new byte[]{}, 18), "", "" + error.errorCode, StringDecoder2.decodeString(new byte[]{}, 16) + error.externalErrorCode + StringDecoder2.decodeString(new byte[]{}, 177) + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String msg = mTag + StringDecoder2.decodeString(new byte[]{}, 88);
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 136), msg);
                // The ad is stored before onLoaded and onReady, so it is already in the map when
                // the request is marked ready.
                ads.put(info.getId(), mmRewardVideoAd);
                info.onLoaded();
                info.onReady();
            }
        });

    }

    /**
     * Only calls hasPermissions, which returns true, and its result is ignored.
     */
    public void init() {
        hasPermissions();
    }

    /**
     * place, show, close and release forward directly to loadAd, showAd, removeAd and destroyAd.
     */
    public void place(AdInfo info) {
        loadAd(info);
    }

    public void show(AdInfo info, ActivityHost activity) {
        showAd(info, activity);
    }

    public void close(AdInfo info) {
        removeAd(info);
    }

    public void release(AdInfo info) {
        destroyAd(info);
    }

    /**
     * Returns true for any argument list, including an empty one, without checking anything.
     */
    public boolean hasPermissions(String... permissions) {
        return true;
    }

}
