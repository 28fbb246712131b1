// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): a loaded reward video.
// showAd puts a plain full-screen view on the activity. The stand-in's "video" runs VIDEO_MS; when it has run,
// completion and the reward are reported. Tapping the view is a click; its "close" child closes it (before the
// end the video counts as skipped).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public static final long VIDEO_MS = 15000L;

    private RewardVideoAdInteractionListener listener;
    private View view;
    private boolean completed;
    private boolean closed;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            listener.onAdError(this, new MMAdError(-1, "no activity"));
            return;
        }
        view = AdViews.create(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                closed = true;
                AdViews.remove(view);
                if (!completed) {
                    listener.onAdVideoSkipped(MMRewardVideoAd.this);
                }
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShown(this);
        AdViews.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    completed = true;
                    listener.onAdVideoComplete(MMRewardVideoAd.this);
                    listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                }
            }
        }, VIDEO_MS);
    }

    public void destroy() {
        AdViews.remove(view);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}
