/*
 * Passes the BaseAdSource lifecycle and ad requests on to the AdMediator singleton. loadAdSource
 * initializes the mediator with the config's first value and sets the static isAcBackOpen flag.
 * loadAD, openAD, both openSplash overloads, closeAD and clearTimeOutAd each forward their AdInfo
 * or splash parameters to a single mediator call. init, onPause and onDestroy call the base
 * implementation and add logging or activity rebinding.
 */
package com.ads.mediation.adapter;

import android.app.Activity;

import com.hkwmod.ConfigBridge;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.AppLogger;
import ad.manager.AdConfig;
import ad.manager.AdManager2;
import ad.manager.AdInfo;
import ad.manager.BaseAdSource;
import ad.manager.ActivityHost;
import ad.mediation.init.AdMediator;

public class AdAdapter extends BaseAdSource {

    public static final String adapterName = StringDecoder2.decodeString(new byte[]{}, 23);
    public static final String TAG = StringDecoder.decodeString(new byte[]{}, 130);

    /**
     * Static, so every adapter instance shares it. It stays false until loadAdSource sets it from
     * the config lookup, and other code can read it directly.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 207), StringDecoder2.decodeString(new byte[]{}, 91));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 28), StringDecoder2.decodeString(new byte[]{}, 205));
    }

    @Override
    public void onDestroy() {
        // Before the base teardown runs, the mediator is bound to whatever activity AdManager2
        // currently reports.
        AdMediator.getInstance().bindActivity(AdManager2.getInstance().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void loadAdSource(AdConfig adConfig) {
        AdMediator.getInstance().init(adConfig.getFirstValue());


        // The flag becomes true only when the looked-up config value matches the second decoded
        // string exactly, because equals is case-sensitive. It is recomputed each time
        // loadAdSource runs.
        isAcBackOpen = (ConfigBridge.getValue(StringDecoder2.decodeString(new byte[]{}, 198)).equals(StringDecoder.decodeString(new byte[]{}, 36)));

    }

    @Override
    public void loadAD(AdInfo adInfo) {
        AdMediator.getInstance().place(adInfo);
    }

    @Override
    public void openAD(AdInfo adInfo, ActivityHost activityHost) {
        AdMediator.getInstance().place(adInfo, activityHost);
    }

    public void openSplash(AdInfo adInfo, String placeholderId) {
        AdMediator.getInstance().load(adInfo, placeholderId);
    }

    @Override
    public void openSplash(String isOpen, String placeholderId, String layoutId, String jumpText) {
        AdMediator.getInstance().place(isOpen, placeholderId, layoutId, jumpText);
    }



    @Override
    public void closeAD(AdInfo adInfo) {
        AdMediator.getInstance().close(adInfo);
    }

    /**
     * Empty body: checking an ad triggers nothing on the mediator.
     */
    @Override
    public void checkAD(AdInfo adInfo) {
    }

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        // Timed-out ads are released through the mediator rather than closed, so closeAD and this
        // method reach different mediator calls.
        AdMediator.getInstance().release(adInfo);
    }

    @Override
    public String getName() {
        return StringDecoder.decodeString(new byte[]{}, 1);
    }


}
