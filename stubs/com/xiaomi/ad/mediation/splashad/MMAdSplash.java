// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): splash ad.
// load puts a plain view into the config's splash container and reports it shown; tapping it is a click,
// its "close" child skips it.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final Activity activity;

    public MMAdSplash(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = config.getSplashContainer();
                if (container == null || activity == null) {
                    listener.onError(new MMAdError(-1, "no splash container"));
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
                        listener.onAdSkip();
                    }
                });
                container.addView(ad[0], new ViewGroup.LayoutParams(-1, -1));
                listener.onAdShow();
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
