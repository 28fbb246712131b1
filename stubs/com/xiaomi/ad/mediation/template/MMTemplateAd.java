// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): a loaded template ad.
// showAd puts a plain view into its template container; tapping it is a click, its "close" child dismisses it.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdViews;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final Activity activity;
    private final ViewGroup container;
    private View view;

    MMTemplateAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (container == null || activity == null) {
            listener.onError(new MMAdError(-1, "no template container"));
            return;
        }
        view = AdViews.create(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdViews.remove(view);
                listener.onAdDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -2));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        AdViews.remove(view);
    }

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }
}
