package com.ads.mediation.adapter;

import android.app.Activity;

import com.hkwmod.ConfigBridge;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.AppLogger;
import app.core.ads.source.AdConfig;
import ad.manager.AdManager2;
import ad.manager.AdInfo;
import ad.manager.BaseAdSource;
import ad.manager.ActivityHost;
import ad.mediation.init.EventDispatcher;

public class AdAdapter extends BaseAdSource {

    public static final String adapterName = StringDecoder2.decodeString(new byte[]{}, 23);
    public static final String TAG = StringDecoder.decodeString(new byte[]{}, 130);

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
        EventDispatcher.getInstance().bindActivity(AdManager2.getInstance().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void loadAdSource(AdConfig adConfig) {
        EventDispatcher.getInstance().start(adConfig.getFirstValue());


        isAcBackOpen = (ConfigBridge.loadConfig(StringDecoder2.decodeString(new byte[]{}, 198)).equals(StringDecoder.decodeString(new byte[]{}, 36)));

    }

    @Override
    public void loadAD(AdInfo adInfo) {
        EventDispatcher.getInstance().enqueue(adInfo);
    }

    @Override
    public void openAD(AdInfo adInfo, ActivityHost activityHost) {
        EventDispatcher.getInstance().dispatchTo(adInfo, activityHost);
    }

    public void openSplash(AdInfo adInfo, String placeholderId) {
        EventDispatcher.getInstance().dispatch(adInfo, placeholderId);
    }

    @Override
    public void openSplash(String isOpen, String placeholderId, String layoutId, String jumpText) {
        EventDispatcher.getInstance().report(isOpen, placeholderId, layoutId, jumpText);
    }



    @Override
    public void closeAD(AdInfo adInfo) {
        EventDispatcher.getInstance().routeEvent(adInfo);
    }

    @Override
    public void checkAD(AdInfo adInfo) {
    }

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        EventDispatcher.getInstance().remove(adInfo);
    }

    @Override
    public String getName() {
        return StringDecoder.decodeString(new byte[]{}, 1);
    }


}
