package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.wdxxqs.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.AdTestBase;
import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import app.ads.core.views.nativead.NativeBannerView;
import app.ads.nativead.AdContainerView;
import app.ads.nativead.InterstitialAdView;
import app.ads.nativead.NativeAdView2;
import app.ads.nativead.NativeCardView;
import app.ads.nativead.NativeFeedView;
import app.ads.nativead.NativeGifAdLayout;
import app.ads.nativead.NativeJsonAdLayout;
import image.loader.ImageLoader;

/**
 * Each native ad view with a loaded ad: it binds the ad's texts and image, is shown in the game's activity and
 * closes and releases the ad on its close control. The view choice in NativeAdManager and the ad's JSON keys
 * are hidden (empty), so each test builds the view its type names, with the one value the ad carries.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest extends AdTestBase {

    private static Bitmap image() {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /** The loaded native ad: its AdInfo (one value for every hidden key), texts and image. */
    private static VideoNativeAdView loaded(String value) {
        VideoNativeAdView ad = new VideoNativeAdView(null, ad(value));
        ad.setTitle("Title");
        ad.setBody("Body");
        ad.setCallToAction("Get");
        ad.setAdvertiserName("Brand");
        ad.setBitmap(image());
        return ad;
    }

    /** The views look the window service up by a hidden (empty) name; this context answers it. */
    private Context windowContext() {
        return new ContextWrapper(activity.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? WINDOW_SERVICE : name);
            }
        };
    }

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean showsImage(ViewGroup media) {
        for (int i = 0; i < media.getChildCount(); i++) {
            View child = media.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                return true;
            }
        }
        return false;
    }

    private boolean isOnScreen(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == screen()) {
                return true;
            }
        }
        return false;
    }

    /** The shown view leaves the screen on its close control; its ad is closed and released. */
    private void closesFromScreen(AdBaseView view, View closeControl) {
        assertTrue(isOnScreen(view));
        AdInfo info = view.adInfo;
        VideoNativeAdView data = view.nativeAd;
        closeControl.performClick();
        assertNull(view.getParent());
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
        assertNull(data.getBitmap());
    }

    @Test
    public void bannerViewBindsItsStyleAndClosesAfterItsCloseButtonShows() {
        NativeBannerView view = new NativeBannerView(windowContext(), loaded("300"));
        assertEquals("Title", text(view, R.id.title_text));
        assertEquals("Body", text(view, R.id.ogj));
        assertTrue(showsImage(view.mediaView));
        assertEquals(View.INVISIBLE, view.clickView.getVisibility());
        AdInfo info = view.adInfo;
        view.showAd(AdManager2.getInstance().createHost(info));
        idle();
        assertNotNull(last(AdInfo.EVENT_SHOW));
        pass(300);
        assertEquals(View.VISIBLE, view.clickView.getVisibility());
        closesFromScreen(view, view.clickView);
        assertEquals(0, last(AdInfo.EVENT_RESULT).getMode());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerButtonTextFitsItsButtonOnADenseScreen() {
        NativeBannerView view = new NativeBannerView(windowContext(), loaded("300"));
        assertTrue(view.descriptionView.getTextSize() < view.descriptionView.getLayoutParams().height);
    }

    @Test
    public void interstitialViewWithoutHostGoesToTheActivityLayouts() {
        // an empty channel is the one that keeps the hidden background colour out
        InterstitialAdView view = new InterstitialAdView(windowContext(), loaded(""));
        assertEquals("Body", text(view, R.id.title_text));
        assertEquals("Body" + "Title", text(view, R.id.gim));
        assertTrue(showsImage(view.mediaLayout));
        view.showAd(null);
        assertEquals(View.INVISIBLE, view.containerLayout.getVisibility());
        pass(1000);
        assertEquals(View.VISIBLE, view.containerLayout.getVisibility());
        closesFromScreen(view, view.closeView);
    }

    @Test
    public void nativeAdView2BindsTitleTextAndButton() {
        NativeAdView2 view = new NativeAdView2(activity.getApplication(), loaded("1"));
        assertEquals("Title", text(view, R.id.fjl));
        assertEquals("Body", text(view, R.id.klg));
        assertEquals("Get", text(view, R.id.ogj));
        assertTrue(showsImage(view.mediaView));
        view.showAd(AdManager2.getInstance().createHost(view.adInfo));
        idle();
        assertNotNull(last(AdInfo.EVENT_SHOW));
        closesFromScreen(view, view.closeButton);
    }

    @Test
    public void feedViewBindsBrandTitleAndButton() {
        NativeFeedView view = new NativeFeedView(activity.getApplication(), loaded("5"));
        assertEquals("Brand", text(view, R.id.gim));
        assertEquals("Title", text(view, R.id.title_text));
        assertEquals("Get", text(view, R.id.ogj));
        assertTrue(showsImage(view.mediaLayout));
        view.showAd(AdManager2.getInstance().createHost(view.adInfo));
        idle();
        closesFromScreen(view, view.findViewById(R.id.w90));
    }

    @Test
    public void cardViewShowsImageOnItsBackground() {
        // the host layout fills the screen: the card keeps it so
        ViewGroup host = AdManager2.getInstance().findLayout("");
        host.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        NativeCardView view = new NativeCardView(activity.getApplication(), loaded("7"));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, host.getLayoutParams().width);
        assertNotNull(view.backgroundView.getDrawable());
        assertTrue(showsImage(view.mediaLayout));
        view.showAd(AdManager2.getInstance().createHost(view.adInfo));
        idle();
        closesFromScreen(view, view.closeButton);
    }

    @Test
    public void adWithoutDataReleasesItsImage() {
        ads.nativevideo.views.NativeAdView data = new ads.nativevideo.views.NativeAdView();
        data.bitmap = image();
        data.release();
        assertNull(data.getBitmap());
    }

    @Test
    public void adGroupRegistrationTakesTheLayoutParamsOfAnyLayout() {
        ads.nativevideo.views.NativeAdView data = new ads.nativevideo.views.NativeAdView();
        final FrameLayout.LayoutParams[] registered = new FrameLayout.LayoutParams[1];
        data.groupLayoutListener = new ads.nativevideo.views.NativeAdView.GroupLayoutListener() {
            @Override
            public void onGroupLayout(ViewGroup group, List<View> clickableViews, FrameLayout.LayoutParams params) {
                registered[0] = params;
            }
        };
        data.registerViewGroup(new FrameLayout(activity), new ArrayList<View>(), new LinearLayout.LayoutParams(200, 100));
        assertEquals(200, registered[0].width);
    }

    @Test
    public void gifLayoutPlacesImageInsideItsFrame() {
        NativeGifAdLayout view = new NativeGifAdLayout(activity.getApplication(), loaded("200"));
        assertSame(view.container, view.mediaView.getParent());
        assertEquals(200, view.mediaView.getLayoutParams().width);
        assertTrue(showsImage(view.mediaView));
        view.showAd(AdManager2.getInstance().createHost(view.adInfo));
        idle();
        // the close icon is the container's last child
        closesFromScreen(view, view.container.getChildAt(view.container.getChildCount() - 1));
    }

    @Test
    public void containerViewShowsImageInItsFrame() {
        AdContainerView view = new AdContainerView(activity.getApplication(), loaded("100"));
        assertTrue(showsImage(view.mediaView));
        view.showAd(AdManager2.getInstance().createHost(view.adInfo));
        idle();
        closesFromScreen(view, view.closeIcon);
    }

    @Test
    public void embeddedAdIsBuiltByTheManagerAndClosedThroughAdManager() {
        VideoNativeAdView data = loaded("5");
        AdManager2.getInstance().adInfoMap.put(5, data.getAdData());
        AdManager2.getInstance().openEmbeddedAd(data, AdManager2.getInstance().createHost(data.getAdData()));
        idle();
        NativeJsonAdLayout view = (NativeJsonAdLayout) find(screen(), NativeJsonAdLayout.class);
        assertTrue(showsImage(view.mediaContainer));
        AdManager2.getInstance().closeEmbeddedAd(data.getAdData());
        assertNull(view.getParent());
        assertNull(data.getBitmap());
    }

    /** A NativeAdView2 whose ad has no image, only the url of an image in the loader's cache. */
    private NativeAdView2 viewOfCachedImage() {
        String url = "http://127.0.0.1/ad.png";
        ImageLoader.getInstance().compressAndSave(activity, 90, url, image());
        VideoNativeAdView data = loaded("1");
        data.setBitmap(null);
        data.getKeywords().add(url);
        return new NativeAdView2(activity.getApplication(), data);
    }

    /** A host that shows the view in a slot of the game's activity and notes each view it is handed. */
    private ActivityHost hostWith(final FrameLayout slot, final List<String> tracked) {
        activity.addContentView(slot, new FrameLayout.LayoutParams(-1, -1));
        return new ActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void trackView(View shown, String name) {
                tracked.add(name);
                slot.addView(shown);
            }
        };
    }

    private static void awaitImage(NativeAdView2 view) throws InterruptedException {
        for (int i = 0; i < 100 && view.nativeAd.getBitmap() == null; i++) {
            Thread.sleep(20); // the cache is read on a worker thread
            idle();
        }
    }

    @Test
    public void imageLoadedAfterShowIsShownInTheHostShowAdGot() throws InterruptedException {
        NativeAdView2 view = viewOfCachedImage();
        FrameLayout slot = new FrameLayout(activity);
        view.showAd(hostWith(slot, new ArrayList<String>()));
        assertNull(view.getParent());
        awaitImage(view);
        assertSame(slot, view.getParent());
        assertTrue(showsImage(view.mediaView));
    }

    @Test
    public void imageLoadedBeforeShowIsShownOnceInTheHostShowAdGets() throws InterruptedException {
        NativeAdView2 view = viewOfCachedImage();
        awaitImage(view);
        assertTrue(showsImage(view.mediaView));
        assertNull(view.getParent());
        List<String> tracked = new ArrayList<>();
        view.showAd(hostWith(new FrameLayout(activity), tracked));
        assertEquals(1, tracked.size());
    }

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
