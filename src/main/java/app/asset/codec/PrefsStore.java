/*
 * Wraps one shared SharedPreferences file held in a static field; init must run first, or every
 * other call fails on a null field. Most accessors take two strings that joinKey concatenates into
 * a single key. The two-part put methods commit synchronously, while putMap and putStringSet2
 * write asynchronously with apply. Maps are stored as JSON text: putMap serialises a map, and
 * getNestedMap reads an object of objects back through jsonToStringMap.
 */
package app.asset.codec;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore {
    /**
     * Null until init runs; every other method reads it.
     */
    public static SharedPreferences prefs;

    public static void putLong2(String str, String str2, long j) {
        // commit blocks until written and its success result is discarded.
        prefs.edit().putLong(joinKey(str, str2), j).commit();
    }

    public static <K, V> void putMap(String str, Map<K, V> map) {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            // If the JSON conversion throws, nothing is stored under this key, yet the editor is
            // still applied.
            edit.putString(str, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }

    public static String getString(String str, String str2, String str3) {
        return prefs.getString(joinKey(str, str2), str3);
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String str) {
        // A missing key reads as "" and produces null; malformed text produces an empty or partial
        // map, since entries added before the JSONException remain.
        String string = prefs.getString(str, "");
        if (string.length() > 0) {
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            try {
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // Each value is read back as text and parsed again, so {"a":{"x":1}} becomes
                    // {"a":{"x":"1"}}; a value that is not an object gives an empty inner map.
                    hashMap.put(next, jsonToStringMap(jSONObject.getString(next)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return hashMap;
        }
        return null;
    }

    public static boolean contains(String str, String str2) {
        return prefs.contains(joinKey(str, str2));
    }

    public static void putStringSet2(String str, Set<String> set) {
        prefs.edit().putStringSet(str, set).apply();
    }

    public static boolean getBoolean(String str, String str2, boolean z) {
        return prefs.getBoolean(joinKey(str, str2), z);
    }

    public static HashMap<String, String> jsonToStringMap(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // getString turns numbers and booleans into their text form.
                hashMap.put(next, jSONObject.getString(next));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public static String joinKey(String str, String str2) {
        // With no separator, ("ab", "c") and ("a", "bc") both map to the key "abc".
        return str + str2;
    }

    public static void putBoolean2(String str, String str2, boolean z) {
        prefs.edit().putBoolean(joinKey(str, str2), z).commit();
    }

    public static void putString2(String str, String str2, String str3) {
        prefs.edit().putString(joinKey(str, str2), str3).commit();
    }

    public static void putInt2(String str, String str2, int i) {
        prefs.edit().putInt(joinKey(str, str2), i).commit();
    }

    public static long getLong(String str, String str2, long j) {
        return prefs.getLong(joinKey(str, str2), j);
    }

    public static void init(Context context) {
        // Only the first call opens the file; later calls keep it, whatever context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 229), 0);
        }
    }

    public static Set<String> getStringSet(String str, Set<String> set) {
        return prefs.getStringSet(str, set);
    }

    public static int getInt(String str, String str2, int i) {
        return prefs.getInt(joinKey(str, str2), i);
    }
}
