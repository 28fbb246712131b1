// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): a loaded banner.
// show puts a plain view into the config's banner container.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final Activity activity;
    private final MMAdConfig config;

    MMBannerAd(Activity activity, MMAdConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        final ViewGroup container = config.getBannerContainer();
        if (container == null || activity == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        final View[] ad = new View[1];
        ad[0] = AdViews.create(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdViews.remove(ad[0]);
                listener.onAdDismissed();
            }
        });
        container.addView(ad[0], new ViewGroup.LayoutParams(-1, -2));
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);

        void onAdShow();
    }
}
