package com.xiaomi.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.xiaomi.gamecenter.channel.signing.ChannelWriter;
import com.xiaomi.gamecenter.channel.signing.SigningBlockDigester;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.asset.codec.ChannelHelper;
import app.asset.codec.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class ChannelToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // 测试自建的 APK：清单、签名文件和一个 dex
    private File buildApk() throws Exception {
        File apk = folder.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[]{"META-INF/MANIFEST.MF", "META-INF/CERT.RSA", "classes.dex"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
                zip.closeEntry();
            }
        }
        return apk;
    }

    @Test
    public void channelToolsRunWithTheirHiddenKeyAndFileModes() throws Exception {
        File apk = buildApk();
        byte[] before = Files.readAllBytes(apk.toPath());
        // 渠道加密密钥是隐藏字符串（空）：写入在加密时失败，文件不变
        assertThrows(Exception.class, () -> ChannelWriter.writeChannel(apk, "xiaomi_01"));
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
        // 文件打开方式是隐藏字符串（空），RandomAccessFile 不接受
        assertThrows(IllegalArgumentException.class, () -> ChannelWriter.readChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ChannelWriter.removeChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ChannelWriter.clearChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ChannelWriter.computeFileDigest(apk.getPath(), "MD5"));
        assertThrows(IllegalArgumentException.class, () -> SigningBlockDigester.computeDigest(apk.getPath(), "SHA-256"));
        assertNull(SigningBlockDigester.computeDigest(new File(folder.getRoot(), "none.apk").getPath(), "SHA-256"));
        // 签名文件名是隐藏字符串：找不到，不算已签名
        assertFalse(ChannelWriter.verifyJar(apk));
        assertThrows(Exception.class, () -> ChannelWriter.writeChannel(new File(folder.getRoot(), "none.apk"), "x"));
    }

    @Test
    public void appChannelIsEmptyAndConfigStoreHasNothingToLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", ChannelHelper.getChannel(app));
        assertFalse(ConfigStore.getInstance(app).isLoaded());
    }
}
