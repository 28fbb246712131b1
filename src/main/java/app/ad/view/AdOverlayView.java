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
import app.log.Logger2;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.DensityUtils;
import app.messaging.toast.ViewUtils;

public abstract  class AdOverlayView extends FrameLayout implements AdOverlay {

    public Bitmap overlayBitmap;
    public VideoNativeAdView adSession;
    public AdInfo adController;
    public AdViewBinder.Builder adData;
    public List<AdInfo> adControls;
    public List<VideoNativeAdView> adItems;
    public CloseListener closeListener;
    public List<View> childViews = new ArrayList<>();
    public boolean closed;
    public Animator animator;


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
        adSession = nativeAdView;
        if (adSession != null) {
            if (adSession.getAdInfo()!=null) {
                adSession = nativeAdView;
                adController = adSession.getAdInfo();
                setupViews();
            }
        }
    }

    public abstract void setAdResources(ActivityHost activityHost);

    public abstract  void setAdListener(AdViewBinder nativeAdListener);

    public abstract void loadAd(ActivityHost activityHost);

    public abstract void setMediaViewParams(View view);

    public abstract void setupViews();

    public abstract void setImageViewParams(Bitmap image);

    public abstract String getAdType();

    public abstract boolean isAdReady();


    @Override
    public void onClick() {}

    public abstract void sendEvent(ActivityHost activityHost, String eventName);


    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }


    @Override
    public  void showAd(ActivityHost activityHost) {
        if (adController==null) {
            Logger2.debugMessage(StringDecoder2.decodeString(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 136));
            return;
        }
        // The view is already attached somewhere, so it cannot be shown again
        if (getParent()!=null) {
            Logger2.debugMessage(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decodeString(new byte[]{}, 238) + this);
            adController.trackEvent(StringDecoder2.decodeString(new byte[]{}, 178), StringDecoder2.decodeString(new byte[]{}, 136), "", "");
            return;
        }
        loadAd(activityHost);
    }


    @Override
    public void close() {
        release(1);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // A type of 1 also notifies the listener and releases the ad objects
    public void release(int type) {
        try {
            if (animator!=null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger2.debugError(StringDecoder2.decodeString(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 230), e);
        }

        try {
            removeAllViews();
            ViewUtils.removeFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            Logger2.debugError(StringDecoder2.decodeString(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 25), e);
        }

        if (overlayBitmap!=null) {
            if (!overlayBitmap.isRecycled()) {
                overlayBitmap = null;
            }
        }

        if (type==1) {
            try {
                if (closeListener!=null) closeListener.onClose();
                if (adController!=null) {
                    if (adController.getStateCode() != -1) {
                        adController.handleClose();
                    } else {
                        AdInfo.report(adController.getProperty(StringDecoder2.decodeString(new byte[]{}, 63)), AdInfo.Event.CLOSED, adController.getExtras());
                        AdInfo.report(adController.getProperty(StringDecoder.decode(new byte[]{}, 200)), AdInfo.Event.DISMISSED, adController.getExtras());
                        AdInfo.report(adController.getProperty(StringDecoder2.decodeString(new byte[]{}, 227)), AdInfo.Event.FINISHED, adController.getExtras());
                    }
                    adController.finish();
                }
            } catch (Exception e) {
                Logger2.debugError(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 74), e);
            }

            try {
                if (adSession!=null) {
                    adSession.release();
                    adSession = null;
                }
                closeListener = null;
                adData = null;
                adController = null;
            } catch (Exception e) {
                Logger2.debugError(StringDecoder2.decodeString(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 194), e);
            }
        }
    }
}
