/*
 * Gives a device ID by asking the shared d instance, and a static check reports whether two l.a
 * lookups both return non-empty values.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 设备ID
 */
public class c extends a {
    public static final String a = null;
    public static final String b = null;

    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder2.decodeString(new byte[0],165)))
                && !TextUtils.isEmpty(l.a(StringDecoder.decodeString(new byte[0],115)));
    }

    @Override
    public String a(Context context) {
        // Uses the process-wide d singleton, so the ID is worked out on the first call and later
        // calls return the value it stored.
        return d.b(context).a();
    }
}
