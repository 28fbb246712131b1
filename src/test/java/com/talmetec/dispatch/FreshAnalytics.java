package com.talmetec.dispatch;

import app.analytics.EventTracker;
import app.asset.codec.TimeUtils;
import app.config2.CallbackHolder;
import app.config2.EventReporter;
import app.config2.NativeGifView;
import app.config2.ReportScheduler;
import app.db.EventUploader;
import app.device.DeviceInfo;
import app.device.clock.Clock;
import app.instance.SingletonBase;
import app.localstore.LocalStore;
import app.startup2.AdSdkManager;

/**
 * Robolectric keeps static state between tests: the singletons start over, as in a new process
 * (run before and after each analytics test, so the next test's start finds them fresh too).
 */
public final class FreshAnalytics {

    public static void reset() {
        SingletonBase.InstanceMap.instances.clear();
        AdSdkManager.getInstance().setLoaded(false);
        if (ReportScheduler.instance != null) {
            ReportScheduler.instance.stop();
        }
        ReportScheduler.instance = null;
        EventReporter.instance = null;
        LocalStore.instance = null;
        EventUploader.instance = null;
        CallbackHolder.holder = null;
        NativeGifView.instance = null;
        TimeUtils.instance = null;
        DeviceInfo.instance = null;
        Clock.instance = null;
        EventTracker.instance = null;
        app.analytics.EventDispatcher.instance = null;
    }
}
