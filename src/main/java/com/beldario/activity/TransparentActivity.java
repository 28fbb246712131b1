/*
 * Hosts one ad, passed as a JSON string in a launch-intent extra, and finishes once that ad is
 * closed. onCreate parses the extra into a map, reads a numeric id from it, hands the raw string
 * to AssetUtil as the current ad, and registers a NativeAdManager2 status listener that finishes
 * the activity on a matching close. On every resume after the first, applyTransparentLaunch clears
 * the window background and calls two hidden Activity methods by reflection, passing the first
 * one's result into the second.
 */
package com.beldario.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qq.e.base.IInApp;
import com.yh.wdxxqs.mi.R;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.ConfigStore;
import ad.manager.AdData;
import ad.manager.AdInfo;
import ad.manager.AdRequestListener;
import app.sdk.ads.nativead.AssetUtil;
import ad.manager.NativeAdManager2;

public class TransparentActivity extends Activity implements IInApp {

    /**
     * False after the first onResume, so only later resumes run applyTransparentLaunch.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j8r);
        Intent intent = getIntent();
        // With a null intent no listener is registered and the activity stays open.
        if (intent != null) {
            String adStr = intent.getStringExtra(StringDecoder2.decodeString(new byte[]{}, 255));
            HashMap<String, String> ad = ConfigStore.parseJsonMap(adStr);

            // An unparsable extra finishes at once, and the return skips the id lookup. The map
            // must hold a decimal id under the key read below, or parseInt throws out of onCreate.
            if (ad == null) {
                finish();
                return;
            }
            // Final so the anonymous listener can capture it.
            final int adId = Integer.parseInt(ad.get(StringDecoder.decodeString(new byte[]{}, 67)));
            AssetUtil.getInstance().setCurrentAd(adStr);

            NativeAdManager2.getInstance().setStatusListener(new NativeAdManager2.NativeStatusListener() {
                @Override
                public void onStatusChanged(AdInfo adInfo, int status) {
                    // Only closure of this activity's own ad finishes it, and status changes for
                    // other ad ids are ignored.
                    if (status == AdInfo.STATUS_CLOSED && adInfo.getId() == adId) {
                        finish();
                    }
                }

                @Override
                public void onClicked(AdInfo adInfo) {

                }

                @Override
                public void onOpenResult(AdInfo adInfo, AdRequestListener result, AdData ad) {
                    // No id check is made here, so a CLOSED open result for any ad finishes the
                    // activity.
                    if (result == AdRequestListener.CLOSED) {
                        finish();
                    }
                }

                @Override
                public void onNativeLoaded(AdInfo adInfo) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each of the three stages has its own try. A failure in either of the first two prints the
     * trace and returns, skipping later stages, and nothing is rethrown to the caller.
     */
    public final void applyTransparentLaunch(Activity activity) {
        try {
            // ColorDrawable(0) is ARGB 0x00000000, fully transparent.
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // Hidden Activity members are looked up by reflection
        String optionsMethodName = StringDecoder.decodeString(new byte[]{}, 170);
        Object options;
        Class aoClz;
        try {
            // Looked up with no parameter types. Its return value is kept and later passed as the
            // ActivityOptions argument.
            Method optionsMethod = Activity.class.getDeclaredMethod(optionsMethodName);
            optionsMethod.setAccessible(true);
            options = optionsMethod.invoke(activity);
            aoClz = null;
            // Keeps the last matching nested class. It becomes the first parameter type for the
            // second lookup.
            for (Class clz : Activity.class.getDeclaredClasses()) {
                if (clz.getSimpleName().contains(StringDecoder2.decodeString(new byte[]{}, 33))) {
                    aoClz = clz;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String applyMethodName = StringDecoder.decodeString(new byte[]{}, 138);
        try {
            Method applyMethod = Activity.class.getDeclaredMethod(applyMethodName, aoClz, ActivityOptions.class);
            applyMethod.setAccessible(true);
            // The nested-class-typed argument is passed as null.
            applyMethod.invoke(activity, null, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume right after onCreate only clears the flag.
        if (!firstResume) {
            applyTransparentLaunch(this);
        } else {
            firstResume = false;
        }
    }
}
