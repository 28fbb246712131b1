/*
 * Static wrapper around one MMKV instance opened by ID in multi-process mode; every accessor
 * reopens it through getMMKV. init has to run first: it initializes MMKV when no root dir is set,
 * runs a one-time migration, then starts the session timer. The migration reads the default MMKV
 * instance and may copy one int or import a whole SharedPreferences file into this store.
 */
package app.asset.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class MmkvStore {
	private static boolean initialized = false;
	/**
	 * Computed once at class load from decodeBytes.
	 */
	private final static String mmkvId = new String(decodeBytes(new byte[]{}, 29));
	private MmkvStore() {}
	
	/**
	 * Reverses a chained XOR in place. Walking from the end, each byte is XORed with the
	 * still-encoded byte before it, then byte 0 with the key. Example: {0x05, 0x07} with key 0x01
	 * becomes byte1 = 0x07^0x05 = 0x02 and byte0 = 0x05^0x01 = 0x04. An empty array is returned
	 * unchanged.
	 */
	private static byte[] decodeBytes(byte[] data, Integer key) {
    	for (int i = data.length - 1; i > 0; i--) {
        	data[i] = (byte) (data[i] ^ data[i - 1]);
    	}
    	if (data.length > 0) data[0] = (byte) (data[0] ^ key);
    	return data;
	}

	private static void migrateFromSharedPreferences(Context context) {
		// Runs only when the int under the first key is 0 and the boolean under the second key is
		// false.
		if (getInt(StringDecoder2.decodeString(new byte[]{}, 113), 0) == 0 
			&& !getBoolean(StringDecoder2.decodeString(new byte[]{}, 20), false)) {
			// This reads the default MMKV instance, not this store's ID. If its int is 0, one int
			// value is copied across; otherwise the whole SharedPreferences file is imported.
			if (MMKV.defaultMMKV().getInt(StringDecoder2.decodeString(new byte[]{}, 188), 0) == 0) {
				int first = MMKV.defaultMMKV().getInt(StringDecoder2.decodeString(new byte[]{}, 221), 0);
				putInt(StringDecoder.decodeString(new byte[]{}, 252), first);
			} else {
				SharedPreferences sp = context.getSharedPreferences(StringDecoder2.decodeString(new byte[]{}, 92), Context.MODE_PRIVATE);
				getMMKV().importFromSharedPreferences(sp);
			}
			// A boolean is written as true after either branch.
			putBoolean(StringDecoder.decodeString(new byte[]{}, 118), true);
		}
	}

	public static void clear() {
		// Wipes every key in this store's ID only, not in the default MMKV instance.
		getMMKV().clearAll();
	}

	public static boolean contains(String key) {
		return getMMKV().contains(key);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getMMKV().getBoolean(key, defValue);
	}

	public static float getFloat(String key, float defValue) {
		return getMMKV().getFloat(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return getMMKV().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getMMKV().getLong(key, defValue);
	}

	public static MMKV getMMKV() {
		// MULTI_PROCESS_MODE lets several processes share the same file.
		return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
	}

	public static String getString(String key, String defValue) {
		return getMMKV().getString(key, defValue);
	}

	public static void init(Context context) {
		// The flag guards only MMKV setup and migration; the SessionTimer init below runs on every
		// call.
		if (!initialized) {
			if (TextUtils.isEmpty(MMKV.getRootDir())) {
				MMKV.initialize(context);
			}
			migrateFromSharedPreferences(context);
		}
		SessionTimer.getSession().init();
		initialized = true;
	}

	public static void putBoolean(String key, boolean value) {
		getMMKV().putBoolean(key, value);
	}

	public static void putFloat(String key, float value) {
		getMMKV().putFloat(key, value);
	}

	public static void putInt(String key, int value) {
		getMMKV().putInt(key, value);
	}

	public static void putLong(String key, long value) {
		getMMKV().putLong(key, value);
	}

	public static void putString(String key, String value) {
		getMMKV().putString(key, value);
	}

	public static void remove(String key) {
		getMMKV().remove(key);
	}

}
