package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ads.mediation.adapter.AdAdapter;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.mediation.init.AdMediator;

/** Full-screen ads: loaded by the mediator's format managers (the type routing is hidden), shown, closed. */
@RunWith(RobolectricTestRunner.class)
public class AdShowTest extends AdTestBase {

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void interstitialShowsAndItsCloseReachesGame() {
        AdMediator mediator = AdMediator.getInstance();
        AdInfo ad = ad("x");
        mediator.interstitialAdManager.place(ad);
        idle();
        assertEquals(AdInfo.STATUS_READY, ad.getStatus());

        mediator.interstitialAdManager.show(ad, AdManager2.getInstance().createHost(ad));
        pass(500);
        View shown = find(screen(), "ad");
        assertNotNull(last(AdInfo.EVENT_SHOW));
        shown.performClick();
        assertNotNull(last(AdInfo.EVENT_CLICK));
        find(shown, "close").performClick();
        assertNull(find(screen(), "ad"));
        assertEquals(0, last(AdInfo.EVENT_RESULT).getMode());
    }

    @Test
    public void rewardVideoRewardsOnlyWhenWatchedToTheEnd() {
        AdMediator mediator = AdMediator.getInstance();
        AdInfo ad = ad("x");
        mediator.rewardVideoManager.place(ad);
        idle();
        mediator.rewardVideoManager.show(ad, AdManager2.getInstance().createHost(ad));
        pass(MMRewardVideoAd.VIDEO_MS);
        find(screen(), "close").performClick();
        assertEquals(0, last(AdInfo.EVENT_RESULT).getMode());

        AdInfo skipped = ad("y");
        mediator.rewardVideoManager.place(skipped);
        idle();
        mediator.rewardVideoManager.show(skipped, AdManager2.getInstance().createHost(skipped));
        find(screen(), "close").performClick();
        assertEquals(1, last(AdInfo.EVENT_RESULT).getMode());
        assertNull(find(screen(), "ad"));
    }

    @Test
    public void splashWaitsForSdkThenShowsInOverlayUntilSkipped() {
        AdManager2.getInstance().loadPlugin(AdAdapter.class.getName());
        AdAdapter source = (AdAdapter) AdManager2.getInstance().findSource("");
        source.openSplash(ad("x"), "");
        assertNull(find(screen(), "ad"));
        idle();
        View shown = find(screen(), "ad");
        assertNotNull(last(AdInfo.EVENT_SHOW));
        find(shown, "close").performClick();
        assertNull(find(screen(), "ad"));
        assertEquals(0, last(AdInfo.EVENT_RESULT).getMode());
    }

    @Test
    public void templateShowsInItsLayoutAndDismissReachesGame() {
        AdMediator mediator = AdMediator.getInstance();
        AdInfo ad = ad("x");
        mediator.templateAdController.place(ad);
        idle();
        mediator.templateAdController.show(ad, AdManager2.getInstance().createHost(ad));
        idle();
        View shown = find(AdManager2.getInstance().findLayout("x"), "ad");
        shown.performClick();
        assertNotNull(last(AdInfo.EVENT_CLICK));
        find(shown, "close").performClick();
        idle();
        assertNull(find(screen(), "ad"));
        assertEquals(0, last(AdInfo.EVENT_RESULT).getMode());
    }
}
