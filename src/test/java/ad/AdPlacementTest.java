package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.NativeAdDispatcher;
import ad.mediation.init.AdMediator;
import ad.mediation.init.FeedAdLoadListener;
import ads.nativevideo.views.VideoNativeAdView;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementTest extends AdTestBase {

    @Test
    public void bannerGoesIntoOverlayWhichHideAdFlagHidesAndShows() {
        // the layout names are hidden (empty): the banner overlay is the in-app layout of that name
        FrameLayout overlay = AdManager2.getInstance().findLayout("");
        AdSdkManager.getInstance().setHideAdFlag(1);
        assertEquals(View.GONE, overlay.getVisibility());
        AdSdkManager.getInstance().setHideAdFlag(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        AdInfo banner = ad("x");
        AdMediator.getInstance().bannerAdManager.show(banner, AdManager2.getInstance().createHost(banner));
        idle();
        View shown = find(overlay, "ad");
        assertNotNull(last(AdInfo.EVENT_SHOW));
        find(shown, "close").performClick();
        assertNull(find(overlay, "ad"));
        assertEquals(0, last(AdInfo.EVENT_RESULT).getMode());
    }

    @Test
    public void feedAdIsPlacedInItsLayoutAndReportsShownAndClicked() {
        AdMediator mediator = AdMediator.getInstance();
        AdInfo feed = ad("x");
        mediator.feedAdManager.requestAd(feed);
        idle();
        assertEquals(AdInfo.STATUS_READY, feed.getStatus());

        mediator.feedAdManager.show(feed, AdManager2.getInstance().createHost(feed));
        idle();
        View media = find(AdManager2.getInstance().findLayout("x"), "ad");
        assertNotNull(last(AdInfo.EVENT_SHOW));
        ((View) media.getParent()).performClick();
        assertNotNull(last(AdInfo.EVENT_CLICK));
        final boolean[] destroyed = {false};
        mediator.feedAdManager.adViewHolders.get(feed.getSlotId()).setPayload(new MMFeedAd() {
            @Override
            public void destroy() {
                destroyed[0] = true;
            }
        });
        mediator.feedAdManager.close(feed);
        assertNull(find(screen(), "ad"));
        mediator.feedAdManager.release(feed);
        assertTrue(destroyed[0]);
    }

    @Test
    public void feedAdWithoutIconIsKeptForItsSlot() {
        AdInfo feed = ad("x");
        new FeedAdLoadListener(AdMediator.getInstance().feedAdManager, feed, activity)
                .onFeedAdLoaded(Collections.singletonList((MMFeedAd) new MMFeedAd() {
                    @Override
                    public MMAdImage getIcon() {
                        return null;
                    }
                }));
        assertNotNull(AdMediator.getInstance().feedAdManager.adViewHolders.get(feed.getSlotId()));
    }

    @Test
    public void nativeDispatchAnswersWithTheViewManagersResult() {
        NativeAdDispatcher dispatcher = NativeAdDispatcher.getInstance();
        AdInfo ad = ad("3");
        dispatcher.putNativeData(3, new VideoNativeAdView(activity, ad));
        assertNotNull(dispatcher.getNativeDataById(3));
        // the display types are hidden (empty): no view is chosen, the data is dropped and false comes back
        assertFalse(dispatcher.dispatchNativeAd(ad, AdManager2.getInstance().createHost(ad)));
        assertNull(dispatcher.getNativeDataById(3));
    }
}
