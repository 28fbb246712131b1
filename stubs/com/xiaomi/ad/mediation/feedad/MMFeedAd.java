// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): one feed ad.
// Its texts and images are empty (no ad service); its media view is a plain view. registerView makes the
// click views report clicks and reports the ad shown.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return "";
    }

    public String getBrand() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public View getVideoView(Activity activity) {
        FrameLayout media = new FrameLayout(activity);
        media.setContentDescription("ad");
        return media;
    }

    public void registerView(Context context, ViewGroup adContainer, ViewGroup customContainer, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams params,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(MMFeedAd.this);
            }
        });
    }

    public void destroy() {
    }

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);

        void onProgressUpdate(long current, long duration);
    }
}
