/*
 * Supplies two integer version codes, each parsed from text returned by StringDecoder or
 * StringDecoder2. Both static methods first pass the call to PatchProxy with the shared
 * changeQuickRedirect field and their own index. When PatchProxy reports isSupported, they return
 * its result instead of running their own body.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PluginVersionCode{
    /**
     * Read by both methods on every call and passed to PatchProxy.proxy, which decides from it and
     * the index whether to replace the result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String placeholderA = null;
    public static final String placeholderB = null;

    public static int getVersionCode() {
        ChangeQuickRedirect changeQuickRedirect = PluginVersionCode.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 243,
                new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
String plainString = StringDecoder.decodeString(new byte[]{}, 201);
// Integer.parseInt throws NumberFormatException if the decoded text is not a plain decimal
// integer, and nothing here catches it; the same holds for getBaseVersionCode.
return Integer.parseInt(plainString);
    }

    public static int getBaseVersionCode() {
        ChangeQuickRedirect changeQuickRedirect = PluginVersionCode.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 244,
                new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
String plainString = StringDecoder2.decodeString(new byte[]{}, 120);
return Integer.parseInt(plainString);
    }
}
