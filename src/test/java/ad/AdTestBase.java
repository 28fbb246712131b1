package ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.base.IInApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.NativeAdDispatcher;
import ad.mediation.init.AdMediator;
import ad.mediation.init.MiMoSdkInitializer;
import ad.mediation.init.SplashAdController;
import app.launch.ListingRecord;
import app.plugin.manager.PluginManager;
import app.startup2.AdSdkManager;

/**
 * The game's activity started through AdSdkManager, and the ad results the game receives on EventBus.
 * The ad singletons are dropped first, as in a new process.
 */
public abstract class AdTestBase {

    /** The game's activity; IInApp activities get the in-app ad layouts. */
    public static class GameActivity extends Activity implements IInApp {
    }

    protected final List<ListingRecord> game = new ArrayList<>();
    protected Activity activity;

    @Subscribe
    public void adevent(ListingRecord record) {
        game.add(record);
    }

    @Before
    public void startGame() {
        AdManager2 manager = AdManager2.getInstance();
        manager.sources.clear();
        manager.adInfoMap.clear();
        manager.layoutCache.clear();
        manager.bannerState = 1;
        AdMediator.instance = null;
        MiMoSdkInitializer.instance = null;
        SplashAdController.instance = null;
        NativeAdDispatcher.sInstance = null;
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdSdkManager.getInstance().initContext(activity);
        idle();
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        // start state that FreshProcess does not reset yet: left as a new process has it
        AdSdkManager.getInstance().setLoaded(false);
        PluginManager.shared().initialized = false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ad as the game describes it; its JSON keys are hidden (empty), so one value fills every field. */
    protected static AdInfo ad(String value) {
        return new AdInfo(Collections.singletonMap("", value));
    }

    /** The last event of the given kind (ListingRecord priority) that reached the game. */
    protected ListingRecord last(int event) {
        for (int i = game.size() - 1; i >= 0; i--) {
            if (game.get(i).getPriority() == event) {
                return game.get(i);
            }
        }
        return null;
    }

    protected static View find(View root, String description) {
        if (description.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected View screen() {
        return activity.getWindow().getDecorView();
    }
}
