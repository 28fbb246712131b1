/*
 * Loads a class by name through reflection, creates an instance and looks up a public method that
 * takes a Context, then works out an ID string once in the constructor. A value already in the i
 * store is reused; otherwise the reflective call runs and its result is written to the store.
 * b(Context) keeps one lazily created instance, and a() returns its ID.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 通过反射获取设备ID，并缓存到本地存储
 */
public class d {
    public static final String f = null;
    public static volatile d g;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;
    public i d;
    public Class<?> b;
    public Object a;
    public Method c;
    public String e;

    public d(Context context) {
        try {
            b = Class.forName(StringDecoder2.decodeString(new byte[0],71));
            Object obj = b.newInstance();
            a = obj;
        } catch (Exception exception) {
        }
        // If class loading failed, b is null; the exception from getMethod is caught in the helper
        // and c becomes null.
        c = a(b, StringDecoder.decodeString(new byte[0],101), new Class[]{Context.class});
        // Must come after c is assigned, because the ID lookup calls through c.
        e = a(context);
    }

    private Method a(Class<?> cls, String name, Class<?>... parameterTypes) {
        Method method;
        try {
            method = cls.getMethod(name, parameterTypes);
        } catch (Exception e) {
            method = null;
        }
        return method;
    }

    public static d b(Context context) {
        // Double-checked locking on the volatile g; only the Context from the first call is used,
        // and later contexts are ignored.
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private i c(Context context) {
        // The store is created once, with the application context rather than the caller's
        // context.
        if (d == null) {
            d = new i(context.getApplicationContext(), StringDecoder.decodeString(new byte[0],77));
        }
        return d;
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }
        String string = c(context).a(StringDecoder.decodeString(new byte[0],213), (String) null);
        // The reflective call and the write back run only when the store returned null for the
        // key.
        if (string == null) {
            string = a(context, c);
            c(context).b(StringDecoder.decodeString(new byte[0],97), string);
        }
        // A result equal to this particular string is returned as null, though it stays in the
        // store.
        if (TextUtils.equals(string, StringDecoder2.decodeString(new byte[0],63))) {
            string = null;
        }
        return string;
    }

    private String a(Context context, Method method) {
        Object obj = a;
        // Without an instance or a method, a fallback string is returned and nothing is invoked.
        if (obj == null || method == null) {
            return StringDecoder.decodeString(new byte[0],57);
        }
        try {
            Object invoke = method.invoke(obj, new Object[]{context});
            // A result that is not a String, including null, falls through to the second fallback
            // string after the try.
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Exception e) {
            MLog.e(StringDecoder2.decodeString(new byte[0],173), StringDecoder.decodeString(new byte[0],124), e);
        }
        return StringDecoder2.decodeString(new byte[0],215);
    }

    public String a() {
        return e;
    }
}
