package app.ads.nativead;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdOverlay;
import app.ad.view.CloseListener;

/**
 * 同一广告位的两条自渲染广告（subType 27）：一起展示，关掉其中一条时两条一起关闭。
 */
public class PromoBanner implements AdOverlay {
    public List<NativeAdView2> adViews = new ArrayList<>();
    public CloseListener closeListener;

    public PromoBanner(Context context, String placement) {
        for (AdInfo info : AdManager2.getInstance().getAdsByPlacement(placement)) {
            VideoNativeAdView data = (VideoNativeAdView) AdManager2.getInstance().createNativeView(info);
            if (data == null) {
                continue;
            }
            NativeAdView2 view = new NativeAdView2(context, data);
            view.setOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    close();
                }
            });
            adViews.add(view);
        }
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void showAd(ActivityHost host) {
        for (NativeAdView2 view : adViews) {
            view.showAd(host);
        }
    }

    @Override
    public void close() {
        List<NativeAdView2> views = adViews;
        adViews = new ArrayList<>();
        for (NativeAdView2 view : views) {
            view.close();
        }
        CloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onClick() {
        for (NativeAdView2 view : adViews) {
            view.onClick();
        }
    }
}
