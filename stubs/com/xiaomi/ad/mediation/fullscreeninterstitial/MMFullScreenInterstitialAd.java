// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): a loaded full-screen interstitial.
// showAd puts a plain full-screen view on the activity; tapping it is a click, its "close" child closes it.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdViews;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;
    private View view;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            listener.onAdRenderFail(this, -1, "no activity");
            return;
        }
        view = AdViews.create(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(MMFullScreenInterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdViews.remove(view);
                listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        AdViews.remove(view);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
