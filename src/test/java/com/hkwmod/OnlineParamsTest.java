package com.hkwmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallerio.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Online parameters set by hand in the app's settings file answer the game's calls after a start. */
@RunWith(RobolectricTestRunner.class)
public class OnlineParamsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void settingsFileAnswersTheGame() throws Exception {
        // the settings file as a user sets it, in a package whose assets come before the shipped ones
        File apk = folder.newFile("params.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + ConfigBridge.SETTINGS_FILE));
            zip.write("{\"k\":\"v1\",\"audit_switch\":1,\"update_info\":{\"\":\"2\"}}".getBytes(StandardCharsets.UTF_8));
        }
        RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk.getPath());

        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        assertEquals("v1", game.getConfigValue("k"));
        assertEquals("", game.getConfigValue("unset"));
        assertTrue(game.getAuditSwitch());

        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.messages.clear();
        ShadowDialog.reset();
        assertEquals("{\"\":\"2\"}", game.getUpdateInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the check interval goes to the game (code 17); its names are hidden, only the payload is left
        assertEquals(List.of(".(2)"), UnityPlayer.messages);
    }
}
