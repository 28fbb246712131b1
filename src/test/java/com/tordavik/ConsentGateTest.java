package com.tordavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.webpage.WebViewActivity;
import com.yh.wdxxqs.mi.R;

import org.junit.Before;
import com.rallerio.UnityBridgeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.guard.AccessGate;
import app.guard.GateListener;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {

    private Activity game;

    @Before
    public void startGame() {
        AccessGate.instance = null;
        game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
    }

    // 游戏界面启动时弹出协议页
    private ActivityController<ProtocolDialogActivity> openGate() {
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ProtocolDialogActivity.class, started).setup();
    }

    @Test
    public void firstStartAsksAgreeStoresFlagAndLaterStartSkips() {
        ProtocolDialogActivity gate = openGate().get();
        TextView text = gate.findViewById(R.id.t1j);
        assertEquals(gate.getString(R.string.sh4), text.getText().toString());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.f71).getVisibility());
        // 未配置协议类型时按 6：有“不同意”按钮
        assertEquals(View.VISIBLE, gate.findViewById(R.id.mh3).getVisibility());

        gate.findViewById(R.id.duk).performClick();
        assertTrue(gate.isFinishing());
        assertFalse(game.isFinishing());
        assertTrue(AccessGate.getInstance(game).isLoggedIn());

        Activity later = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void disagreeAsksAgainThenDeclines() {
        ProtocolDialogActivity gate = openGate().get();
        gate.findViewById(R.id.mh3).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(View.INVISIBLE, gate.findViewById(R.id.qlh).getVisibility());

        // 关闭确认框回到协议页，再次拒绝后确认“不同意”
        confirm.findViewById(R.id.ju).performClick();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.qlh).getVisibility());
        gate.findViewById(R.id.zzf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(gate.isFinishing());
        assertTrue(game.isFinishing());
        assertTrue(!AccessGate.getInstance(game).isLoggedIn());
    }

    @Test
    public void agreementLinkOpensItsPage() {
        ProtocolDialogActivity gate = openGate().get();
        Spanned text = (Spanned) ((TextView) gate.findViewById(R.id.t1j)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(gate.findViewById(R.id.t1j));
        Intent page = shadowOf(gate).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    }
}
