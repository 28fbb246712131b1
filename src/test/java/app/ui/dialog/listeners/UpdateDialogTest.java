package app.ui.dialog.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;

import com.yh.wdxxqs.mi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.asset.codec.MmkvStore;
import app.launch.Message2;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private final List<Object[]> toGame = new ArrayList<>();

    @Subscribe
    public void onMessage(Message2 message) {
        if (message.getCode() == 17) {
            toGame.add(message.getArgs());
        }
    }

    @Before
    public void startGame() {
        UpdateDialogHelper.instance = null;
        AdSdkManager.getInstance().initContext(Robolectric.buildActivity(Activity.class).setup().get());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    // 更新配置的键都是隐藏串（空），各字段都取键 "" 的值：模式、版本号、间隔同为该数
    private Dialog update(String mode) {
        MmkvStore.putString(AdSdkManager.KEY_UPDATE_INFO, "{\"\":\"" + mode + "\"}");
        ShadowDialog.reset();
        AdSdkManager.getInstance().getUpdateInfo();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void modesShowTheDialogAsTheCodeSays() {
        assertNull(update("0"));

        Dialog optional = update("2");
        assertTrue(optional.isShowing());
        assertTrue(shadowOf(optional).isCancelable() == false);
        assertEquals(0, ((ProgressBar) optional.findViewById(R.id.tv_bar)).getProgress());
        optional.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(optional.isShowing());

        Dialog forced = update("1");
        assertTrue(forced.isShowing());
        assertEquals(3, toGame.size());
        assertEquals("1", toGame.get(2)[0]);
    }

    @Test
    public void hiddenUpdateWindowStaysClosed() {
        AdSdkManager.getInstance().hideUpdateWin();
        assertNull(update("2"));
    }
}
