// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): template ad loader.
// A load answers through the listener with one template ad, bound to the config's template container.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private final Activity activity;

    public MMAdTemplate(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                List<MMTemplateAd> ads = Collections.singletonList(new MMTemplateAd(activity, config.getTemplateContainer()));
                listener.onTemplateAdLoaded(ads);
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
