package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ads.mediation.adapter.AdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.BeaconSender;
import ad.manager.NativeAdManager2;
import ad.mediation.init.AdMediator;
import ad.mediation.init.MiMoSdkInitializer;
import app.asset.codec.MmkvStore;
import app.launch.ListingRecord;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.sdk.lifecycle.AdLifecycleService;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdStartAndLoadTest extends AdTestBase {

    @Test
    public void startJoinsAdModuleAndAdConfigStartsMediatorSdk() {
        assertTrue(AdSdkHolder.activityLifecycle instanceof AdLifecycleService);
        assertSame(activity, NativeAdManager2.get().getCurrentActivity());
        assertFalse(MiMoSdkInitializer.getInstance().isInitialized());

        // the plugin list asset and the online ad config are read under hidden (empty) names: supplied here
        AdManager2.getInstance().loadPlugin(AdAdapter.class.getName());
        MmkvStore.putString("", "{\"\":\"\"}");
        AdSdkHolder.activityLifecycle.onStart(activity);
        idle();
        assertTrue(AdMediator.getInstance().initRequested);
        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
    }

    @Test
    public void addedAdReachesMediatorAndWaitsForSdkInit() {
        AdManager2 manager = AdManager2.getInstance();
        manager.loadPlugin(AdAdapter.class.getName());
        manager.addAd("{\"\":\"\"}");
        AdInfo info = manager.adInfoMap.get(-1);
        assertEquals(AdInfo.STATUS_LOADING, info.getStatus());
        assertSame(info, AdMediator.getInstance().pendingAds.get("-1"));
        // the beacon filter words are hidden (empty): no ad type passes, nothing is counted
        assertEquals(0, BeaconSender.getInstance().windowSends);

        AdMediator.getInstance().init("");
        assertEquals(1, AdMediator.getInstance().pendingAds.size());
        idle();
        assertTrue(AdMediator.getInstance().pendingAds.isEmpty());
    }

    @Test
    public void splashPlacedBeforeSdkInitLoadsOnceSdkStarts() {
        AdMediator.getInstance().place("app", "splash", "1", "p");
        AdInfo splash = AdMediator.getInstance().loading;
        assertTrue(AdMediator.getInstance().initRequested);
        idle();
        assertEquals(AdInfo.STATUS_READY, splash.getStatus());
    }

    @Test
    public void hitMilestoneBeaconIsSentOnlyAtItsHit() {
        final int[] sent = {0};
        BeaconSender beacons = new BeaconSender() {
            @Override
            public void sendUrl(String url) {
                sent[0]++;
            }
        };
        // the hit event's name is hidden (empty): "" is a hit, "x" is not
        for (int i = 0; i < 10; i++) {
            beacons.recordEvent("");
        }
        // the tenth hit: its milestone, and the ten events within 180 ms
        assertEquals(2, sent[0]);
        beacons.recordEvent("x");
        assertEquals(2, sent[0]);
    }

    @Test
    public void adWithoutSourceAnswersGameWithFailure() {
        AdSdkManager sdk = AdSdkManager.getInstance();
        String order = "{\"\":\"7\"}";
        AdManager2.getInstance().addAd(order);
        ListingRecord result = last(AdInfo.EVENT_RESULT);
        assertEquals(7, result.getId());
        assertEquals(1, result.getMode());
        assertFalse(sdk.isAdReady(order));
        assertTrue(sdk.isAdTypeExist(order));

        // the order separator is hidden (empty): the order splits into characters and names no ad
        sdk.openAd(order);
        sdk.closeAd(order);
        assertEquals(AdInfo.STATUS_CLOSED, AdManager2.getInstance().getAdInfo(7).getStatus());
    }
}
