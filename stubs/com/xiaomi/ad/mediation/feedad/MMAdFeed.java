// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): feed (native) ad loader.
// A load answers through the listener with the requested number of feed ads, which carry no content.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {

    public MMAdFeed(Context context, String adUnitId) {
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                List<MMFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, config.adCount); i++) {
                    ads.add(new MMFeedAd());
                }
                listener.onFeedAdLoaded(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}
