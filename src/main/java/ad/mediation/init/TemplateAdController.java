/*
 * Loads template ads through the mediation SDK and shows them through native ad views kept per
 * AdInfo id. place posts prepareAd to the main thread, which inflates a template layout and calls
 * loadTemplate; on success a VideoNativeAdView wrapping the loaded ad is stored in adViews. show
 * hands that view to the host and registers it, and the layout listener installed at load fills
 * the layout, records the container and calls showAd2, which takes the view out of adViews and
 * shows the ad. close detaches the recorded container, and release drops both map entries for the
 * id.
 */
package ad.mediation.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.yh.wdxxqs.mi.R;

import java.util.ArrayList;
import java.util.List;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.NativeAdView;
import ads.nativevideo.views.VideoNativeAdView;
import app.asset.codec.AppLogger;
import app.asset.codec.MainThreadHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.ViewUtils;
import app.startup2.AdSdkManager;

public class TemplateAdController {
    /**
     * Loaded views waiting to be shown, keyed by AdInfo id; entries are added on load and removed
     * by showAd2 or clearAd.
     */
    public SparseArray<VideoNativeAdView> adViews = new SparseArray<>();
    /**
     * Container of each laid-out ad, keyed by id, so removeContainer can detach it from its parent
     * later.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    public Activity activity;
    /**
     * Id of the ad last laid out; the layout listener ignores callbacks for an ad whose id equals
     * it.
     */
    public int activeAdId = -2;

    public final void bindAdView(final AdInfo adInfo, final VideoNativeAdView adView) {
        adView.setLayoutListener(new NativeAdView.LayoutListener() {
            @Override
            public void onLayout(AdViewBinder binder, List<View> views, FrameLayout.LayoutParams params) {
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 253), StringDecoder2.decodeString(new byte[]{}, 70));
                // Only lay out and show when this ad is not already the active one
                if (activeAdId != adInfo.getId()) {
                    fillLayout(adInfo);
                    // Recording the id before showAd2 makes a repeated layout callback for the
                    // same ad return early, since showAd2 has already removed its view from
                    // adViews.
                    activeAdId = adInfo.getId();
                    ViewGroup container = (ViewGroup) binder.getView();
                    containers.put(adInfo.getId(), container);
                    showAd2(adInfo, container);
                }
            }
        });
    }

    public final void removeContainer(AdInfo adInfo) {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decodeString(new byte[]{}, 243));
        if (adInfo != null) {
            ViewUtils.removeFromParent((ViewGroup) containers.get(adInfo.getId()));
            containers.remove(adInfo.getId());
        }
    }

    /**
     * Stretches the layout found under the ad's layout name to fill its parent in both directions,
     * except when the name equals one fixed value or the ad is landscape-only in a landscape
     * activity.
     */
    public final void fillLayout(AdInfo adInfo) {
        String layoutId = adInfo.getLayoutName();
        if (!StringDecoder.decode(new byte[]{}, 63).equals(layoutId)) {
            if (!isLandscapeOnly(adInfo)) {
                FrameLayout layout = AdManager2.getInstance().findLayout(layoutId);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.height = -1; // MATCH_PARENT
                layoutParams.width = -1; // MATCH_PARENT
                layout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * True only when the ad type contains a fixed marker and the current activity's orientation is
     * 2, Configuration.ORIENTATION_LANDSCAPE; in portrait (1) the result is false whatever the
     * type.
     */
    public final boolean isLandscapeOnly(AdInfo adInfo) {
        String adType = adInfo.getAdType();
        int activityOrientation = AdSdkManager.getInstance2().getActivity().getResources().getConfiguration().orientation;
        return adType.contains(StringDecoder2.decodeString(new byte[]{}, 148)) && activityOrientation == 2;
    }

    public void init() {
        hasPermissions();
    }

    /**
     * Loading is asynchronous: prepareAd runs later on the main thread, so place returns before
     * any view or container exists.
     */
    public void place(AdInfo adInfo) {
        runOnMainThread(adInfo);
    }

    /**
     * Works only after a successful load; otherwise onAdReady finds no view and reports a show
     * failure.
     */
    public void show(AdInfo adInfo, ActivityHost activityHost) {
        onAdReady(adInfo, activityHost);
    }

    public void close(AdInfo adInfo) {
        dismissAdView(adInfo);
    }

    public void release(AdInfo adInfo) {
        clearAd(adInfo);
    }

    public boolean hasPermissions(String... strArr) {
        return true;
    }

    public void runOnMainThread(final AdInfo adInfo) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                prepareAd(adInfo);
            }
        });
    }

    /**
     * Stores a cleanup action on adInfo that forgets the ad's container and destroys the loaded
     * template ad; each captured value is checked for null first.
     */
    public final void bindDestroyCallback(final AdInfo adInfo, final MMTemplateAd templateAd) {
        adInfo.setAction(new AdInfo.Action() {
            @Override
            public void execute() {
                if (adInfo != null) {
                    containers.remove(adInfo.getId());
                }
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }

    // 已加载的模板：容器放进宿主，走布局回调展示
    public void onAdReady(AdInfo adInfo, ActivityHost activityHost) {
        // The view is missing if the ad never loaded, was cleared, or was already shown, because
        // showAd2 and clearAd remove it.
        VideoNativeAdView adView = adViews.get(adInfo.getId());
        if (adView == null || activityHost == null) {
            // All four report fields are empty here, unlike the SDK error paths.
            adInfo.reportShowFailure("", "", "", "");
            return;
        }
        activityHost.trackView(adView.getView(), adInfo.getLayoutName());
        // Registers the view with an empty view list; the ad itself is shown only from the layout
        // listener installed by bindAdView.
        adView.registerViews(new AdViewBinder.Builder(adView.getView()).build(), new ArrayList<View>(), null);
    }

    public final void loadTemplate(final Activity activity, final AdInfo adInfo, final ViewGroup container) {
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 0));
        MMAdTemplate templateAd = new MMAdTemplate(activity, adInfo.getAdUnitId());
        // onCreate is called right after construction and before load.
        templateAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Requests a single ad at a 1080 by 1920 image size.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;

        container.setPadding(1, 1, 1, 1);
        // The SDK renders into this inflated container, which later also becomes the ad view's own
        // view.
        adConfig.setTemplateContainer(container);
        templateAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String stringBuilder = StringDecoder2.decodeString(new byte[]{}, 59) +
                        mmAdError.errorCode + StringDecoder2.decodeString(new byte[]{}, 129) +
                        mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 150) +
                        mmAdError.errorMessage;
                AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 80), stringBuilder);
                adInfo.reportLoadFailure(StringDecoder.decode(new byte[]{}, 58),
                        "", String.valueOf(mmAdError.errorCode),
                        StringDecoder.decode(new byte[]{}, 185) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 35) + mmAdError.errorMessage
                );
                // At this point no container is normally recorded for the id, since containers are
                // only recorded by the layout listener.
                removeContainer(adInfo);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // markLoaded runs before the list is checked, so an empty result is both marked
                // loaded and reported as a load failure.
                adInfo.markLoaded();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    final MMTemplateAd templateAd = list.get(0);
                    VideoNativeAdView adView = new VideoNativeAdView(AdSdkManager.getInstance2().getApplication(), adInfo);
                    // The logo bitmap is copied as a mutable RGB_565 bitmap before being set as
                    // the icon.
                    adView.setIcon(BitmapFactory.decodeResource(AdSdkManager.getInstance2().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                    // The template ad is kept as the payload so showAd2 can cast it back and call
                    // showAd.
                    adView.setPayload(templateAd);
                    adView.setCallToAction(StringDecoder.decode(new byte[]{}, 4));
                    adView.setView(container);
                    // Stored before the listeners are bound so a later show call can find the view
                    // by id.
                    adViews.put(adInfo.getId(), adView);
                    bindDestroyCallback(adInfo, templateAd);
                    bindAdView(adInfo, adView);
                    adInfo.setAdView(adView);
                    AppLogger.debug(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 59) + adInfo.getId());
                } else {
                    AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 53));
                    // An empty list or a null first element is reported as a load failure with no
                    // error code.
                    adInfo.reportLoadFailure(StringDecoder2.decodeString(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 34), "", "");
                }
            }
        });
    }

    public void dismissAdView(AdInfo adInfo) {
        removeContainer(adInfo);
    }

    public final void prepareAd(AdInfo adInfo) {
        // The field is overwritten with the SDK manager's current activity on each call; a null
        // activity ends in a show failure rather than a load failure.
        activity = AdSdkManager.getInstance2().getActivity();
        if (activity != null) {
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decodeString(new byte[]{}, 181) + adInfo.getPlacementId());
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with no parent; only the template container inside it is passed on to
            // loadTemplate.
            View view = inflater.inflate(R.layout.mi_template_msg, null, false);
            ViewGroup templateContainer = (ViewGroup) view.findViewById(R.id.template_container);
            loadTemplate(activity, adInfo, templateContainer);
        } else {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decodeString(new byte[]{}, 201));
            adInfo.reportShowFailure(StringDecoder2.decodeString(new byte[]{}, 229), StringDecoder2.decodeString(new byte[]{}, 66), "", "");
        }
    }

    public final void showAd2(AdInfo adInfo, ViewGroup container) {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 204), StringDecoder2.decodeString(new byte[]{}, 209));
        VideoNativeAdView adView = adViews.get(adInfo.getId());
        // Removed before showing so the same loaded view cannot be shown a second time.
        adViews.remove(adInfo.getId());
        MMTemplateAd mmTemplateAd2 = (MMTemplateAd) adView.getPayload();
        // A new listener per show ties the SDK's callbacks to this adInfo.
        mmTemplateAd2.showAd(new AdInteractionListener(this, adInfo));
    }

    /**
     * Forgets the view and container for the ad without detaching the container or destroying the
     * SDK ad; any exception, for example from a null adInfo, is swallowed.
     */
    public void clearAd(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            adViews.remove(id);
            containers.remove(id);
        } catch (Exception ignored) {
        }
    }
}
