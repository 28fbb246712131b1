/*
 * Shows a native ad for the slot id passed in the launching intent and keeps the user on it until
 * a 15-second countdown ends. onCreate reads the slot id, fetches the ad data from
 * NativeAdDispatcher and wraps it in a NativeImageAdView. It then gives that view an ActivityHost
 * whose trackView callback places the ad view and its bottom view into the two containers.
 * startCountdown runs the timer and later reveals the close button. Back presses do nothing, so
 * after setup that button is what finishes the activity.
 */
package com.calvivel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.timerview.CountdownView;
import com.yh.wdxxqs.mi.R;

import app.ads.nativead.NativeImageAdView;
import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import ads.nativevideo.views.VideoNativeAdView;
import ad.manager.ActivityHost;
import ad.manager.AdManager2;
import ad.manager.NativeAdDispatcher;

public class CountdownAdActivity extends Activity {

    public static final String TAG = CountdownAdActivity.class.getSimpleName();
    public VideoNativeAdView adInfo;
    public int slotId;


    public LinearLayout contentContainer;
    public LinearLayout bottomContainer;
    public CountdownView countdownView;
    public ImageView closeButton;
    public NativeImageAdView adManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debugTagged(TAG, StringDecoder2.decode(new byte[]{}, 36));
        setContentView(R.layout.q_s);
        // The -1 default marks a missing extra. That case is logged and the activity finishes
        // before any ad or view is touched, so no later code runs with an invalid slot.
        slotId = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 22), -1);
        if (slotId == -1) {
            AppLogger.debugTagged(TAG, StringDecoder2.decode(new byte[]{}, 93));
            finish();
            return;
        }

        // The cast requires the dispatcher to hold a VideoNativeAdView for this id; any other type
        // throws ClassCastException here.
        adInfo = (VideoNativeAdView) NativeAdDispatcher.getInstance().getNativeDataById(slotId);

        adManager = new NativeImageAdView(this, adInfo);
        contentContainer = (LinearLayout) findViewById(R.id.gpu);
        bottomContainer = (LinearLayout) findViewById(R.id.vir);
        countdownView = (CountdownView) findViewById(R.id.f7z);
        closeButton = (ImageView) findViewById(R.id.j96);

        // trackView reads contentContainer and bottomContainer, so they are assigned above before
        // the host is attached.
        adManager.setActivityHost(new ActivityHost() {
            @Override
            public Activity getActivity() {
                return CountdownAdActivity.this;
            }

            @Override
            public void trackView(View adView, String debugStr) {
                //设置adView相关参数
                ViewGroup.LayoutParams params2 = adView.getLayoutParams();
                // An ad view with no layout params gets fill-parent FrameLayout params; otherwise
                // its existing params are set again unchanged.
                if (params2 == null) {
                    ViewGroup.LayoutParams params3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adView.setLayoutParams(params3);
                } else {
                    adView.setLayoutParams(params2);
                }

                // Both containers are cleared first, so a repeated trackView call replaces the ad
                // instead of stacking a second copy.
                contentContainer.removeAllViews();
                contentContainer.addView(adView);
                bottomContainer.removeAllViews();
                bottomContainer.addView(adManager.getBottomView());
            }
        });
        startCountdown();
    }

    /**
     * The delayed task and the timer both use 15 seconds (15 * 1000 = 15000 ms), so the close
     * button replaces the countdown when the visible timer runs out. Changing one value without
     * the other puts them out of step.
     */
    public final void startCountdown() {
        ThreadUtils.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        closeButton.setVisibility(View.VISIBLE);
                        countdownView.setVisibility(View.GONE);
                    }
                }
                , 15 * 1000);
        countdownView.setVisibility(View.VISIBLE);
        // Posting runs the timer setup from the view's message queue after work already queued,
        // rather than directly inside onCreate.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setTimeLength(15 * 1000);
                countdownView.startCountDown(15);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The null check plus the reset below make any later tap do nothing, so the ad
                    // is closed and released once.
                    if (adManager != null) {
                        adManager.close();
                        AdManager2.getInstance().releaseAd(AdManager2.getInstance().getAdInfo(slotId));
                        adManager = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back button is ignored; the ad is closed with the close button.
    }

}
