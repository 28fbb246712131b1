// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): banner loader.
// A load answers through the listener with one banner ad; nothing is fetched and the ad has no content.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdConfig;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final Activity activity;

    public MMAdBanner(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                List<MMBannerAd> ads = Collections.singletonList(new MMBannerAd(activity, config));
                listener.onBannerAdLoaded(ads);
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(com.xiaomi.ad.mediation.MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
