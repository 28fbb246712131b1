/*
 * Handles the result of one feed ad load started by FeedAdManager.loadAd. On failure it logs and
 * reports the SDK error codes through the AdInfo. On success it turns the first returned ad into a
 * VideoNativeAdView, sets its payload, icon, texts and image URLs, and wires the callbacks. A
 * DismissCallback releases the ad, and RegisterCallback and GroupRegisterCallback register the
 * view with the SDK once it is laid out. A usable view is stored in the manager's adViewHolders
 * under the slot id and attached to the AdInfo. FeedAdManager.show later picks it up from there.
 */
package ad.mediation.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.yh.wdxxqs.mi.R;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import ads.nativevideo.views.VideoNativeAdView;
import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;

/**
 * The manager, AdInfo and activity are public final so the callback classes created here can reach
 * them through this listener.
 */
public class FeedAdLoadListener implements MMAdFeed.FeedAdListener {
    public final FeedAdManager manager;
    public final AdInfo adInfo;
    public final Activity activity;

    public FeedAdLoadListener(FeedAdManager manager, AdInfo adInfo, Activity activity) {
        this.manager = manager;
        this.adInfo = adInfo;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoadError(MMAdError adError) {
        // The error code and external error code are joined into one message, so both values stay
        // visible in the log.
        String errorInfo = StringDecoder.decodeString(new byte[]{}, 10)
                + adError.errorCode + StringDecoder2.decodeString(new byte[]{}, 65) + adError.externalErrorCode
                + StringDecoder2.decodeString(new byte[]{}, 112)
                + adError.errorMessage;
        AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 253), errorInfo);
        // The failure report carries the error code joined with the external code, plus the error
        // message, as separate fields.
        adInfo.reportLoadFailure(StringDecoder2.decodeString(new byte[]{}, 40), "",
                adError.errorCode + StringDecoder2.decodeString(new byte[]{}, 210) + adError.externalErrorCode,
                StringDecoder.decodeString(new byte[]{}, 124) + adError.errorMessage);
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> ad_list) {
        // Marks the request finished before the result is checked, so empty results count as
        // completed requests too.
        adInfo.onRequestComplete();//广告请求结束
        // A null list, an empty list and a null first element all count as an empty result rather
        // than a load failure.
        if (ad_list == null || ad_list.size() <= 0 || ad_list.get(0) == null) {
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 160),
                    StringDecoder.decodeString(new byte[]{}, 246));
            adInfo.reportEmptyResult("", StringDecoder.decodeString(new byte[]{}, 110));
        } else {
            // Only the first ad is used; loadAd asks for a single ad per request.
            MMFeedAd mmFeedAd = ad_list.get(0);
            // The view is built on the application context, while the activity is kept only for
            // resources and the SDK's video view.
            VideoNativeAdView nativeAdView = new VideoNativeAdView(AdSdkManager.getInstance2().getApplication(), adInfo);
            // The SDK ad is kept as the payload because registerAdView and destroyAd later cast it
            // back to MMFeedAd.
            nativeAdView.setPayload(mmFeedAd);

            if (mmFeedAd.getAdLogo() != null) {
                nativeAdView.setIcon(mmFeedAd.getAdLogo());
            } else {
                // Falls back to the bundled logo, which must be a bitmap drawable for this cast to
                // succeed.
                Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap();
                nativeAdView.setIcon(bitmap);
            }

            String action = mmFeedAd.getCTAText();
            String adSource = StringDecoder.decodeString(new byte[]{}, 195) + action
                    + StringDecoder.decodeString(new byte[]{}, 55) + mmFeedAd.getBrand();
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 66),
                    adSource);

            nativeAdView.setImageUrl(mmFeedAd.getCTAText());

            nativeAdView.setBody(mmFeedAd.getTitle());

            nativeAdView.setTitle(mmFeedAd.getDescription());

            // If the description left the title empty, the ad's title is used instead, so the
            // title is only blank when both are.
            if (TextUtils.isEmpty(nativeAdView.getTitle())) {
                nativeAdView.setTitle(mmFeedAd.getTitle());
            }

            nativeAdView.setAdvertiserName(mmFeedAd.getIcon() != null ? mmFeedAd.getIcon().getUrl() : null);
            nativeAdView.setCallToAction(StringDecoder2.decodeString(new byte[]{}, 207));
            List<String> urls = new ArrayList<>();
            // Every image in the ad's image list contributes its URL, kept in list order.
            for (MMAdImage adImage : mmFeedAd.getImageList()) {
                urls.add(adImage.getUrl());
            }
            nativeAdView.addKeywords(urls);

            // Dismissing the ad through AdInfo will destroy it in the manager for this slot.
            adInfo.setDismissAction(new DismissCallback(this));

            // Both layout paths go through callbacks that share the manager's loadState guard, so
            // whichever path fires first for this slot registers the view.
            nativeAdView.setLayoutListener(new RegisterCallback(this, nativeAdView));
            nativeAdView.setGroupLayoutListener(new GroupRegisterCallback(this, nativeAdView));

            // A video view makes the ad usable on its own, so the content check below is skipped
            // for video ads.
            View videoView = mmFeedAd.getVideoView(activity);
            if (videoView != null) {
                nativeAdView.setView(videoView);
            } else {
                // Without video, the ad must have a bitmap, at least one image URL, or a non-empty
                // advertiser name. Otherwise it is reported as failed and never stored, so show
                // will find nothing for this slot.
                if (nativeAdView.getBitmap() == null
                        && nativeAdView.getKeywords().size() == 0
                        && TextUtils.isEmpty(nativeAdView.getAdvertiserName())) {
                    AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 19),
                            StringDecoder.decodeString(new byte[]{}, 7));
                    adInfo.reportLoadFailure(StringDecoder2.decodeString(new byte[]{}, 66),
                            StringDecoder.decodeString(new byte[]{}, 12),
                            StringDecoder2.decodeString(new byte[]{}, 4),
                            StringDecoder.decodeString(new byte[]{}, 164));
                    return;
                }
            }

            // Storing under the slot id replaces any earlier view held for the same slot.
            FeedAdManager.getAdViewHolders(manager).put(adInfo.getSlotId(), nativeAdView);
            adInfo.setNativeAdView(nativeAdView);
        }
    }
}
