// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): reward video loader.
// A load answers through the listener with an ad that has no content.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {

    public MMAdRewardVideo(Context context, String adUnitId) {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
