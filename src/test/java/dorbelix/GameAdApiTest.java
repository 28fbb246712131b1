package dorbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.yh.wdxxqs.mi.R;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import celb.work.SKUPlayerAcitvity;
import dorbelix.model.AdManager2;
import dorbelix.model.AdType;

@RunWith(RobolectricTestRunner.class)
public class GameAdApiTest {

    private Activity activity;
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SKUPlayerAcitvity.sInstance = activity;
        GameAdApi.adManager = gameAds;
        GameAdApi.adListener = null;
        GameAdApi.pendingAdCallback = null;
        GameAdApi.rewardListener = null;
        GameAdApi.initialize(activity);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The plain ad views the framework put on the activity, as their texts. */
    private List<String> adViews() {
        List<String> texts = new ArrayList<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private final AdManager2 gameAds = new AdManager2() {
        public void init(android.app.Application application) { }
        public void showWithActivity(Activity a, int adsCtr, boolean useOdds) { }
        public void refresh() { }
        public void closeAd(AdType adType) { heard.add("close " + adType); }
        public void showAd(AdType adType) { heard.add("show " + adType); }
        public boolean isReady(AdType adType) { return false; }
    };

    @Test
    public void initializeClosesEveryTypeAfterHalfASecond() {
        idle(400);
        assertTrue(heard.isEmpty());
        idle(200);
        assertEquals("[close Banner, close Inter, close Video, close Native]", heard.toString());
    }

    @Test
    public void bannerAndInterstitialShowWhenDue() {
        GameAdApi.scheduleBanner(1000);
        GameAdApi.showInterstitialAt("levelend", "lv3");
        idle(600);
        assertEquals("[Interstitial gameapi-lv3]", adViews().toString());
        idle(500);
        assertEquals("[Interstitial gameapi-lv3, Banner gameapi-lv3]", adViews().toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 2).performClick();
        assertEquals("[Banner gameapi-lv3]", adViews().toString());
    }

    @Test
    public void rewardVideoAnswersItsListenerOnce() {
        GameAdApi.showRewardVideo((ok, msg) -> heard.add(ok + " " + msg), "chest");
        assertEquals("[Video chest]", adViews().toString());
        assertFalse(GameAdApi.isFirstRun());
        GameAdApi.notifyRewardSuccess("chest");
        GameAdApi.notifyRewardSuccess("chest");
        assertEquals("[true chest]", heard.toString());
        assertNull(GameAdApi.rewardListener);
    }

    @Test
    public void rewardFailsWhenTheGamesVideoIsNotReady() {
        GameAdApi.rewardListener = (ok, msg) -> heard.add(ok + " " + msg);
        GameAdApi.showAd(AdType.Video);
        assertEquals("[close Video, false 暂无广告，请稍候再试！]", heard.toString());
    }

    @Test
    public void purchaseDialogConfirmsOrCancels() {
        GameAdApi.adListener = result -> heard.add(result);
        GameAdApi.requestPurchase("gem6");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("购买宝石", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(heard.isEmpty());

        GameAdApi.requestPurchase("gem6");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("[6]", heard.toString());

        GameAdApi.pendingAdCallback = type -> heard.add("pending " + type);
        GameAdApi.requestPurchase("gem12");
        assertEquals("[6, pending 12]", heard.toString());
    }

    @Test
    public void musicIconFollowsTheSwitch() {
        FrameLayout icon = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setId(R.id.music_icon);
        icon.addView(image);
        MyMainActivity.MusicSwIcon = new MyMainActivity.SwitchIcon(icon);

        CacheDiskUtils.getInstance().put("MUSIC_SW", "0", 3600);
        GameAdApi.updateMusicIcon();
        assertEquals(R.drawable.musicoff, shadowOf(image.getDrawable()).getCreatedFromResId());
        CacheDiskUtils.getInstance().put("MUSIC_SW", "1", 3600);
        GameAdApi.updateMusicIcon();
        assertEquals(R.drawable.musicon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
