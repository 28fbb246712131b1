/*
 * Loads, shows and releases Xiaomi mediation feed ads, keyed by each AdInfo's slot id. loadAd
 * starts a one-ad request whose FeedAdLoadListener stores a ready VideoNativeAdView in
 * adViewHolders. show wraps that view in a FrameLayout handed to the host. When the view is laid
 * out, the callbacks use loadState to call registerAdView, which registers it with the SDK and
 * forwards click, show, error and video events. destroyAd, removeAdViews and releaseAd undo this
 * per slot by destroying the SDK ad and dropping the stored view and container.
 */
package ad.mediation.init;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdBindingData;
import ad.manager.AdInfo;
import ad.manager.ActivityHost;
import ad.manager.NativeAdManager2;
import ads.nativevideo.views.VideoNativeAdView;
import app.asset.codec.AppLogger;
import app.asset.codec.DeviceInfo;
import app.asset.codec.IntPair;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.ViewUtils;
import app.startup2.AdSdkManager;

public class FeedAdManager {

    /**
     * Keyed by slot id; the shown code only ever removes entries, in removeAdViews.
     */
    public SparseArray<Integer> positions = new SparseArray<>();
    /**
     * Ready ad views keyed by slot id. FeedAdLoadListener fills it, show reads it, and destroyAd
     * clears it.
     */
    public SparseArray<VideoNativeAdView> adViewHolders = new SparseArray<>();
    /**
     * Host containers keyed by slot id, created in show and dropped in removeAdViews.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();

    /**
     * Set by updateAdSize to the first screen-size value, capped at the second.
     */
    public int adHeight;

    /**
     * Slot id of the ad that was last registered with the SDK. It starts at -2, so the first slot
     * to lay out always registers. For example, slot 5 registers and sets it to 5, and a repeat
     * layout for slot 5 is skipped. Slot 7 then registers and sets it to 7, after which slot 5
     * would register again.
     */
    public int loadState = -2;

    /**
     * Static bridge the layout callbacks use to reach registerAdView.
     */
    public static void renderAd(FeedAdManager manager, Activity activity, AdInfo adInfo,
                                VideoNativeAdView nativeAdView, ViewGroup adContainer,
                                List<View> viewList, FrameLayout.LayoutParams description) {
        manager.registerAdView(activity, adInfo, nativeAdView, adContainer, viewList, description);
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static int setLoadState(FeedAdManager manager, int loadState) {
        manager.loadState = loadState;
        return loadState;
    }

    public static int getLoadState(FeedAdManager manager) {
        return manager.loadState;
    }

    /**
     * Gives FeedAdLoadListener direct access to the live map, so its put changes this manager's
     * state.
     */
    public static SparseArray<VideoNativeAdView> getAdViewHolders(FeedAdManager manager) {
        return manager.adViewHolders;
    }

    /**
     * Registers the laid-out container with the SDK ad stored as the view's payload. That payload
     * must be an MMFeedAd, which FeedAdLoadListener guarantees for views it builds.
     */
    public final void registerAdView(Activity activity, AdInfo adInfo, VideoNativeAdView nativeAdView,
                            ViewGroup adContainer,
                            List<View> viewList, FrameLayout.LayoutParams description) {

        AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 87),
                StringDecoder.decodeString(new byte[]{}, 129));

        // Only the container itself is registered as clickable; the passed views go in the SDK's
        // separate view list.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adContainer);

        MMFeedAd feedAdData = (MMFeedAd) nativeAdView.getPayload();
        // The container serves as both the ad's root view and its click target.
        feedAdData.registerView(activity, adContainer, adContainer,
                clickViews, viewList, description, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFeedAd feedAd) {
                        adInfo.reportClick();
                        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 171),
                                StringDecoder2.decodeString(new byte[]{}, 127));
                    }

                    @Override
                    public void onAdError(MMFeedAd feedAd, MMAdError error) {
                        String errorInfo = StringDecoder.decodeString(new byte[]{}, 143)
                                + error.errorCode + StringDecoder2.decodeString(new byte[]{}, 139) + error.externalErrorCode
                                + StringDecoder.decodeString(new byte[]{}, 161)
                                + error.errorMessage;
                        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 89), errorInfo);
                        adInfo.reportFailure(StringDecoder.decodeString(new byte[]{}, 150), "", String.valueOf(error.errorCode),
                                StringDecoder2.decodeString(new byte[]{}, 238) + error.externalErrorCode
                                        + StringDecoder2.decodeString(new byte[]{}, 8) + error.errorMessage);
                        // After an SDK error the ad is also removed from NativeAdManager2 by its
                        // ad key, besides being reported.
                        NativeAdManager2.getInstance().removeAd(adInfo.getAdKey());
                    }

                    @Override
                    public void onAdShown(MMFeedAd feedAd) {
                        // Impression reporting comes from the SDK's shown callback, not from show,
                        // so an ad counts only once the SDK sees it displayed.
                        adInfo.reportShown();
                        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 96),
                                StringDecoder.decodeString(new byte[]{}, 55));
                    }
                }, new MMFeedAd.FeedAdVideoListener() {
                    // Each video event is forwarded only if the view has a video listener at that
                    // moment; the listener is looked up on every event rather than captured once.
                    @Override
                    public void onVideoStart() {
                        if (nativeAdView.getVideoAdListener() != null)
                            nativeAdView.getVideoAdListener().onVideoAdStartPlay();
                    }

                    @Override
                    public void onVideoPause() {
                        if (nativeAdView.getVideoAdListener() != null)
                            nativeAdView.getVideoAdListener().onVideoAdPaused();
                    }

                    @Override
                    public void onVideoResume() {
                        if (nativeAdView.getVideoAdListener() != null)
                            nativeAdView.getVideoAdListener().onVideoAdContinuePlay();
                    }

                    @Override
                    public void onVideoCompleted() {
                        if (nativeAdView.getVideoAdListener() != null)
                            nativeAdView.getVideoAdListener().onVideoAdComplete();
                    }

                    @Override
                    public void onVideoError(MMAdError error) {
                        if (nativeAdView.getVideoAdListener() != null)
                            nativeAdView.getVideoAdListener()
                                    .onVideoAdError(error.errorCode, StringDecoder.decodeString(new byte[]{}, 70) + error.errorMessage);
                    }

                    @Override
                    public void onVideoLoaded(int videoDuration) {
                        if (nativeAdView.getVideoAdListener() != null) {
                            nativeAdView.getVideoAdListener().onVideoLoad();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }
                });

    }

    public FeedAdManager() {
    }

    /**
     * A null AdInfo or a slot with no stored view is a no-op.
     */
    public void destroyAd(AdInfo adInfo) {
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 246), StringDecoder2.decodeString(new byte[]{}, 117));
        if (adInfo != null) {
            VideoNativeAdView adView = adViewHolders.get(adInfo.getSlotId());
            if (adView != null) {
                MMFeedAd mmFeedAd = (MMFeedAd) adView.getPayload();
                if (mmFeedAd != null) mmFeedAd.destroy();
                // The holder is removed even when its payload is null, so the slot always ends up
                // empty.
                adViewHolders.remove(adInfo.getSlotId());
            }
        }
    }


    /**
     * Removes everything held for the slot: its position entry, its SDK ad and stored view, and
     * its container.
     */
    public void removeAdViews(AdInfo adInfo) {
        // Any exception during cleanup is swallowed, so close never throws to the caller.
        try {
            int i = adInfo.getSlotId();
            positions.remove(i);
            destroyAd(adInfo);
            FrameLayout container = containers.get(i);
            // The container is detached and forgotten only while it still has a parent.
            if (container != null && container.getParent() != null) {
                ViewUtils.removeFromParent(container);
                containers.remove(i);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Entry point that skips handleAdRequest's ad type check.
     */
    public void requestAd(final AdInfo adInfo) {
        loadAd(adInfo);
    }

    /**
     * Only refreshes adHeight from the current screen size.
     */
    public void init() {
        updateAdSize();
    }

    /**
     * Unlike requestAd, this loads only ad types that handleAdRequest recognises.
     */
    public void place(AdInfo adInfo) {
        handleAdRequest(adInfo);
    }

    // 已加载的信息流：放进宿主的容器，注册给 SDK
    public void show(AdInfo adInfo, ActivityHost host) {
        // Showing needs an ad already loaded for this slot and a host with a live activity;
        // otherwise it reports a show failure with empty details.
        VideoNativeAdView adView = adViewHolders.get(adInfo.getSlotId());
        if (adView == null || host == null || host.getActivity() == null) {
            adInfo.reportShowFailure("", "", "", "");
            return;
        }
        // Each show makes a fresh container and replaces any container stored for the slot.
        FrameLayout container = new FrameLayout(host.getActivity());
        // Non-video ads have no view, so the container starts empty.
        if (adView.getView() != null) {
            container.addView(adView.getView());
        }
        containers.put(adInfo.getSlotId(), container);
        // The container is given to the host before registration, so the host can attach it where
        // that ad type belongs.
        host.trackView(container, adInfo.getAdType());
        // Registers with an empty extra view list and layout parameters of MATCH_PARENT width (-1)
        // and WRAP_CONTENT height (-2).
        adView.registerViewGroup(container, new ArrayList<View>(), new FrameLayout.LayoutParams(-1, -2));
    }

    public void close(AdInfo adInfo) {
        removeAdViews(adInfo);
    }

    public void release(AdInfo adInfo) {
        releaseAd(adInfo);
    }

    public void onAdBound(AdInfo adInfo, AdBindingData bindingData) {
    }

    public void releaseAd(AdInfo adInfo) {
        destroyAd(adInfo);
    }

    /**
     * getAdType must not be null here, because hashCode is called on it first.
     */
    public void handleAdRequest(AdInfo adInfo) {
        String action = adInfo.getAdType();
        int index;
        // The hash picks a candidate, and equals confirms it, so a different string with the same
        // hash still maps to -1.
        switch (action.hashCode()) {
            case -2143881299:
                index = action.equals(StringDecoder.decodeString(new byte[]{}, 58)) ? 0 : -1;
                break;
            case -1733298371:
                index = action.equals(StringDecoder.decodeString(new byte[]{}, 249)) ? 1 : -1;
                break;
            case -1643404568:
                index = action.equals(StringDecoder.decodeString(new byte[]{}, 50)) ? 2 : -1;
                break;
            case 108417:
                index = action.equals(StringDecoder2.decodeString(new byte[]{}, 217)) ? 3 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // each of the four supported ad types is loaded the same way
        if (index == 0 || index == 1 || index == 2 || index == 3) {
            // Any other type does nothing and reports nothing.
            loadAd(adInfo);
        }
    }

    /**
     * Each call builds a new MMAdFeed for the AdInfo's code id and sends the result to a new
     * FeedAdLoadListener.
     */
    public void loadAd(AdInfo adInfo) {
        Activity activity;
        activity = AdSdkManager.getInstance2().getActivity();
        // Without a current activity the request cannot start, so a failure is reported at once
        // and no listener is created.
        if (activity == null) {
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 255),
                    StringDecoder.decodeString(new byte[]{}, 79));
            adInfo.reportFailure(StringDecoder2.decodeString(new byte[]{}, 83),
                    StringDecoder.decodeString(new byte[]{}, 191), "", "");
            return;
        }

        MMAdFeed mmAdFeed = new MMAdFeed(activity, adInfo.getCodeId());
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setFeedActivity(activity);
        // Exactly one ad is requested, matching FeedAdLoadListener's use of only the first result.
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, new FeedAdLoadListener(this, adInfo, activity));

    }



    /**
     * The varargs are not read, and the method always returns true.
     */
    public boolean updateAdSize(String... s) {

        IntPair pair = DeviceInfo.getScreenSize(AdSdkManager.getInstance2().getApplication());
        adHeight = pair.getFirst();
        int screenHeight = pair.getSecond();
        // Caps adHeight at the second value. For example, a pair of 2000 and 1080 gives adHeight
        // 1080.
        if (adHeight > screenHeight) {
            adHeight = screenHeight;
        }
        int high = adHeight;
        if (high > screenHeight) {
            high = screenHeight;
            high = high * 9 / 10;

        } else {
            high = high * 9 / 10;
        }


        return true;
    }
}
