package com.xiaomi.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.xiaomi.gamecenter.sdk.PluginVersionCode;
import com.xiaomi.gamecenter.sdk.utils.SocketTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class SocketTouchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signedTokenIsASliceOfTheDigestWithItsStartAndLength() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest("100secret".getBytes());
        String md5 = String.format("%032x", new BigInteger(1, digest));
        String token = SocketTouch.buildSignedToken("100", "secret");
        // 前缀、分隔符是隐藏字符串（空）：token = 摘要[start, start+length) + start + length
        boolean found = false;
        for (int start = 1; start <= 20 && !found; start++) {
            for (int length = 1; start + length <= 32 && !found; length++) {
                found = token.equals(md5.substring(start, start + length) + start + length);
            }
        }
        assertTrue(token, found);
        String id = SocketTouch.createUniqueId();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertNotEquals(id, SocketTouch.createUniqueId());
    }

    @Test
    public void amountsDigestsAndChecksRunWithTheirHiddenStrings() {
        assertEquals("123", SocketTouch.formatAmount(12300));
        assertEquals("", SocketTouch.formatAmount(12345));      // 小数格式串隐藏
        assertEquals("", SocketTouch.computeShortDigest("data")); // 摘要算法名隐藏
        long offset = Long.parseLong(SocketTouch.getTimeOffset()); // 没有保存的服务器时间：当前时间
        assertTrue(Math.abs(System.currentTimeMillis() - offset) < 60_000);
        assertFalse(SocketTouch.meetsRequirements(app));           // 等级来源类名隐藏
        assertFalse(SocketTouch.checkUidAllowed(app));
        assertThrows(NumberFormatException.class, PluginVersionCode::getVersionCode);
    }

    @Test
    public void packageSignatureInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        info.versionCode = 42;
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(info);
        // 签名摘要的字符集名隐藏：摘要为空，版本号照常
        assertArrayEquals(new String[]{null, "42"}, SocketTouch.getPackageSignatureInfo(app, "com.example.signed"));
        assertNull(SocketTouch.getPackageSignatureInfo(app, "com.example.missing"));
    }
}
