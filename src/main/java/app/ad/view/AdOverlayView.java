/*
 * Base ad overlay: a FrameLayout that wraps a native video ad view and leaves loading, layout and
 * event reporting to subclasses. The constructor takes the ad data from the given view and builds
 * the child views only when both exist. showAd refuses when the ad data is missing or the view is
 * already attached, and otherwise passes the host to loadAd. Teardown goes through release. Every
 * type cancels the animator, detaches the children and the view itself, and drops the bitmap. Type
 * 1, used by close, also notifies the close listener, closes out the ad data and releases the
 * wrapped view.
 */
package app.ad.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.DensityUtils;
import app.messaging.toast.ViewUtils;

public abstract  class AdOverlayView extends FrameLayout implements AdOverlay {

    /**
     * Reference dropped by release of any type.
     */
    public Bitmap overlayBitmap;
    public VideoNativeAdView nativeAd;
    public AdInfo adInfo;
    public AdViewBinder.Builder builder;
    public List<AdInfo> adControls;
    public List<VideoNativeAdView> adItems;
    public CloseListener closeListener;
    /**
     * Cleared by release together with removeAllViews.
     */
    public List<View> childViews = new ArrayList<>();
    public boolean closed;
    public Animator animator;
    public boolean loading;
    // 展示用的宿主：素材异步加载完成后用它展示
    public ActivityHost activityHost;


    public AdOverlayView(@NonNull Context context, VideoNativeAdView adPlayerBindingAdView) {
        this(context, null, adPlayerBindingAdView);
    }

    public AdOverlayView(@NonNull Context context,
                         @Nullable AttributeSet attrs, VideoNativeAdView nativeAdView) {
        this(context, attrs, 0, nativeAdView);
    }

    public AdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                         VideoNativeAdView nativeAdView) {
        super(context, attrs, defStyleAttr);
        nativeAd = nativeAdView;
        // With a null view or a view without ad data, adInfo stays null and setupViews is skipped,
        // so showAd later only logs and returns.
        if (nativeAd != null) {
            if (nativeAd.getAdData()!=null) {
                nativeAd = nativeAdView;
                adInfo = nativeAd.getAdData();
                // This runs from the superclass constructor, so subclass field initializers have
                // not run yet when setupViews executes.
                setupViews();
            }
        }
    }

    public abstract void setAdResources(ActivityHost activityHost);

    public abstract  void setAdListener(AdViewBinder nativeAdListener);

    /**
     * Called from showAd only when adInfo is set and the view has no parent.
     */
    public abstract void loadAd(ActivityHost activityHost);

    public abstract void setMediaViewParams(View view);

    public abstract void setupViews();

    public abstract void setImageViewParams(Bitmap image);

    public abstract String getAdType();

    public abstract boolean isAdReady();


    /**
     * Does nothing by default; subclasses override it to react to clicks.
     */
    @Override
    public void onClick() {}

    public abstract void sendEvent(ActivityHost activityHost, String eventName);


    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    // 在调用方自己的宿主里展示（CountdownAdActivity）
    public void setActivityHost(ActivityHost host) {
        // The host is not stored in the activityHost field; it goes straight to showAd.
        showAd(host);
    }


    @Override
    public  void showAd(ActivityHost activityHost) {
        if (adInfo==null) {
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 136));
            return;
        }
        // The view is already attached somewhere, so it cannot be shown again
        if (getParent()!=null) {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decodeString(new byte[]{}, 238) + this);
            // Besides logging, records a tracking event on the ad data before refusing to show.
            adInfo.trackEvent(StringDecoder2.decodeString(new byte[]{}, 178), StringDecoder2.decodeString(new byte[]{}, 136), "", "");
            return;
        }
        loadAd(activityHost);
    }


    @Override
    public void close() {
        // After this, adInfo is null, so a later showAd only logs and returns.
        release(1);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // A type of 1 also notifies the listener and releases the ad objects
    public void release(int type) {
        // Each step has its own try block so one failure does not stop the rest; types other than
        // 1 keep adInfo and nativeAd, which showAd still needs.
        try {
            if (animator!=null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            AppLogger.debugError(StringDecoder2.decodeString(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 230), e);
        }

        try {
            removeAllViews();
            // Detaching from the parent is what lets showAd accept this view again.
            ViewUtils.removeFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            AppLogger.debugError(StringDecoder2.decodeString(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 25), e);
        }

        if (overlayBitmap!=null) {
            if (!overlayBitmap.isRecycled()) {
                overlayBitmap = null;
            }
        }

        if (type==1) {
            try {
                // The listener hears about the close before the ad data is closed and finished.
                if (closeListener!=null) closeListener.onClose();
                if (adInfo!=null) {
                    // A state code of -1 skips handleClose and reports the closed, dismissed and
                    // finished events directly; finish runs in both cases.
                    if (adInfo.getStateCode() != -1) {
                        adInfo.handleClose();
                    } else {
                        AdInfo.report(adInfo.getProperty(StringDecoder2.decodeString(new byte[]{}, 63)), AdInfo.Event.CLOSED, adInfo.getExtras());
                        AdInfo.report(adInfo.getProperty(StringDecoder.decode(new byte[]{}, 200)), AdInfo.Event.DISMISSED, adInfo.getExtras());
                        AdInfo.report(adInfo.getProperty(StringDecoder2.decodeString(new byte[]{}, 227)), AdInfo.Event.FINISHED, adInfo.getExtras());
                    }
                    adInfo.finish();
                }
            } catch (Exception e) {
                AppLogger.debugError(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 74), e);
            }

            try {
                if (nativeAd!=null) {
                    nativeAd.release();
                    nativeAd = null;
                }
                // Clearing these makes a repeated release(1) a no-op for the listener and the ad
                // data.
                closeListener = null;
                builder = null;
                adInfo = null;
            } catch (Exception e) {
                AppLogger.debugError(StringDecoder2.decodeString(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 194), e);
            }
        }
    }
}
