/*
 * Layout callback that registers a loaded feed ad view with the SDK, using the binder's view as
 * the container. It shares FeedAdManager.loadState with GroupRegisterCallback. It renders only
 * when loadState differs from this ad's slot id, setting it to that id first.
 */
package ad.mediation.init;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.NativeAdView;
import ads.nativevideo.views.VideoNativeAdView;

public class RegisterCallback implements NativeAdView.LayoutListener {

    public final FeedAdLoadListener listener;
    public final VideoNativeAdView nativeAdView;

    public RegisterCallback(FeedAdLoadListener feedAdLoadListener, VideoNativeAdView nativeAdView) {
        this.listener = feedAdLoadListener;
        this.nativeAdView = nativeAdView;
    }

    @Override
    public void onLayout(final AdViewBinder adViewBinder, final List<View> clickViews,
                         FrameLayout.LayoutParams description) {
        // Setting loadState before renderAd means a layout pass triggered during registration sees
        // the same slot id and is skipped.
        if (FeedAdManager.getLoadState(listener.manager)!=listener.adInfo.getSlotId()) {
            FeedAdManager.setLoadState(listener.manager, listener.adInfo.getSlotId());
            FeedAdManager.renderAd(listener.manager, listener.activity, listener.adInfo, nativeAdView,
                    (ViewGroup) adViewBinder.getView(), clickViews, description);
        }
    }
}
