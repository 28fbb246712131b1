// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): the plain views that stand for
// shown ads, and the main-thread posting of the SDK's callbacks. Tapping the ad is a click, tapping its
// "close" child closes it.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public final class AdViews {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdViews() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    public static FrameLayout create(Context context, final Runnable onClick, final Runnable onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setContentDescription("ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        if (onClose != null) {
            View close = new View(context);
            close.setContentDescription("close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose.run();
                }
            });
            ad.addView(close, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
        }
        return ad;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
