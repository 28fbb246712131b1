package app.config.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.O.payment.PayChannel;
import com.yh.wdxxqs.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.startup2.AdSdkManager;
import app.startup2.SdkBootstrap;

/** PayManager at the program's start and with the activity: agents from the pay config, their lifecycle, the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class PayLifecycleTest {

    private ActivityController<Activity> start() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AdSdkManager.getInstance().initContext(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void hiddenPayConfigNamesNoAgents() {
        start();
        assertTrue(PayManager.agentClassNames.isEmpty());
        assertTrue(PayManager.getPayManager().payAgents.isEmpty());
        assertTrue(PayManager.getPayManager().initialized);
        assertFalse(AdSdkManager.getInstance().isPayReady());
    }

    @Test
    public void agentsFromTheConfigFollowTheActivity() throws Exception {
        PayTestAgent.reset("<fees/>");
        PayManager.agentClassNames.add(PayChannel.class.getName());
        ActivityController<Activity> controller = start();
        assertTrue(PayManager.getPayManager().findAgentByPayType(13).isInited());
        Activity activity = controller.get();
        SdkBootstrap.dispatchActivityResult(activity, 7, Activity.RESULT_OK, null);
        SdkBootstrap.dispatchNewIntent(activity, new Intent("pay.back"));
        controller.pause();
        controller.stop().destroy();
        assertEquals(List.of("init", "resume", "result 7", "intent pay.back", "pause", "destroy"), PayTestAgent.calls);
    }

    @Test
    public void exitDialogShowsAndItsButtonsWork() {
        start();
        final boolean[] relog = {false};
        PayManager.getPayManager().setRelogCallback(new Runnable() {
            @Override
            public void run() {
                relog[0] = true;
            }
        });
        PayManager.getPayManager().openExitGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // icon switch and debug-device marker are hidden strings: no icon, and the debug logout shows
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.wk9).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_logout).getVisibility());
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertTrue(relog[0]);
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
