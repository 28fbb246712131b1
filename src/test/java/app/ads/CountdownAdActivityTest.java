package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivel.CountdownAdActivity;
import com.yh.wdxxqs.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ad.AdTestBase;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.NativeAdDispatcher;
import ads.nativevideo.views.VideoNativeAdView;
import app.ads.nativead.NativeImageAdView;

/** The countdown ad screen: the image ad and its bottom bar, 15 s countdown, then the close button. */
@RunWith(RobolectricTestRunner.class)
public class CountdownAdActivityTest extends AdTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAdAndBarCountsDownThenCloseReleasesTheAd() {
        AdInfo info = ad("7");
        VideoNativeAdView data = new VideoNativeAdView(null, info);
        data.setTitle("Title");
        data.setBody("Body");
        data.setCallToAction("Open");
        Bitmap image = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        data.setBitmap(image);
        AdManager2.getInstance().adInfoMap.put(7, info);
        NativeAdDispatcher.getInstance().putNativeData(7, data);

        // NativeAdManager starts the screen with the ad's id under a hidden (empty) extra name
        Intent intent = new Intent(activity, CountdownAdActivity.class).putExtra("", 7);
        CountdownAdActivity screen = Robolectric.buildActivity(CountdownAdActivity.class, intent).setup().get();
        idle();
        assertTrue(screen.contentContainer.getChildAt(0) instanceof NativeImageAdView);
        View bar = screen.bottomContainer.getChildAt(0);
        assertEquals("Title", text(bar, R.id.tv_tittle));
        assertEquals("Body", text(bar, R.id.tv_desc));
        assertEquals("Open", text(bar, R.id.tv_btn));
        assertNotNull(((ImageView) bar.findViewById(R.id.uze)).getDrawable());
        assertNotNull(last(AdInfo.EVENT_SHOW));

        assertEquals(View.VISIBLE, screen.countdownView.getVisibility());
        assertEquals(View.GONE, screen.closeButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("10", screen.countdownView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        assertEquals(View.GONE, screen.countdownView.getVisibility());

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
        assertEquals(0, last(AdInfo.EVENT_RESULT).getMode());
        assertNull(AdManager2.getInstance().getAdInfo(7));
        assertNull(data.getBitmap());
    }
}
