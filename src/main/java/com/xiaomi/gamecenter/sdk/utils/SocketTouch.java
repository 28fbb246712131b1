/*
 * Static helpers that build request values: a random integer, a time offset against a value kept
 * in ValueStore, amount formatting, MD5-based digests and tokens, package signature hashes, and
 * reflective checks of a level, a flag and a uid permission. Every method first calls
 * PatchProxy.proxy with the shared changeQuickRedirect and its own index. When isSupported is set,
 * the method returns that result without running its body. The level checks all read cachedLevel
 * through readLevel, so meetsRequirements, meetsHighLevel, checkUidAllowed, isLevelPresent and
 * meetsBaseLevel compare against one stored value once it is read.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.wali.basetool.ValueStore;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class SocketTouch {
	/**
	 * Passed to every PatchProxy.proxy call in this class; together with each method's index it
	 * decides whether that method's result is replaced.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Threshold for meetsBaseLevel: readLevel() must be at least 4, so a level of 4 or 5 passes
	 * the base check but not the high one.
	 */
	private static final int MIN_LEVEL_BASE = 4;

	/**
	 * Threshold used by meetsHighLevel and therefore by checkUidAllowed; only levels of 6 and
	 * above pass.
	 */
	private static final int MIN_LEVEL_HIGH = 6;

	/**
	 * -1 means not yet read. While this stays negative, readLevel retries the reflective lookup on
	 * every call, including after a failure.
	 */
	private static int cachedLevel = -1;

	// Returns a random value in [1, end]
	public static int randomUpTo(int end) {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{end}, null, changeQuickRedirect, true, 1791,
				new Class[] { int.class }, int.class);
		if (proxy.isSupported) {
			return (int) proxy.result;
		}
// nextInt(end) gives 0..end-1, so adding 1 shifts the range to 1..end; end must be positive or
// nextInt throws IllegalArgumentException. Example: end 20 yields 1 to 20.
Random r = new Random();
		return r.nextInt(end) + 1;
	}

	// Current time minus the stored time value, or the current time if none is stored
	public static String getTimeOffset() {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1788,
				new Class[0], String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
// The key comes from StringDecoder2. When the stored value is absent or empty, the method returns
// the raw current time in milliseconds.
String storedTimeStr = ValueStore.getInstance().getString(StringDecoder2.decodeString(new byte[]{}, 234));
		long phoneTime = Calendar.getInstance().getTimeInMillis();
		long storedTime;
		if (! TextUtils.isEmpty(storedTimeStr)) {
			// Long.valueOf throws NumberFormatException on non-numeric stored text, and the
			// exception reaches the caller. Example: a phone time of 1000500 and a stored value of
			// 1000000 give "500".
			storedTime = Long.valueOf(storedTimeStr);
			long difference = phoneTime - storedTime;
			return String.valueOf(difference);
		}
		return String.valueOf(phoneTime);
	}

	// Divides the amount by 100, formatting as a decimal only when there is a remainder
	public static String formatAmount(long amountstr) {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(amountstr)}, null, changeQuickRedirect, true, 1792,
				new Class[] { long.class }, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
// Integer division drops the remainder, so 12345 first becomes "123". This is the result whenever
// the amount is a whole multiple of 100.
String am = String.valueOf((amountstr / 100));
		double amt = amountstr;
		// The remainder is tested on the double copy. When it is non-zero, amt / 100 is passed to
		// the decoded format string; for example, 12345 passes 123.45 to String.format.
		if (amt % 100 != 0) {
String plainString = StringDecoder.decodeString(new byte[]{}, 17);
am = String.format(plainString, amt / 100);
		}
		return am;
	}

	// First 16 characters of the URL-safe Base64 digest of the data
	public static String computeShortDigest(String data) {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1801,
				new Class[] { String.class }, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		try {
			MessageDigest md;
String plainString = StringDecoder.decodeString(new byte[]{}, 196);
			// The algorithm name comes from StringDecoder. An unknown name lands in the
			// NoSuchAlgorithmException handler, and the method then returns an empty string.
			md = MessageDigest.getInstance(plainString);
// getBytes() uses the platform default charset, so the digest of non-ASCII input depends on that
// charset. A null data throws NullPointerException, which the generic handler catches.
byte[] byteArray = data.getBytes();
			byte[] md5Bytes = md.digest(byteArray);

			// Only the first 16 Base64 characters are kept. An encoding shorter than that makes
			// substring throw, and the catch below turns that into an empty result.
			return Base64.encodeToString(md5Bytes, Base64.URL_SAFE).substring(0, 16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after one of the handlers above has caught an exception.
		return "";
	}

	// Picks a random slice of the hash and appends its start and length
	public static String buildSignedToken(String timerOffSet, String secret) {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{timerOffSet, secret}, null, changeQuickRedirect, true, 1790,
				new Class[] { String.class, String.class }, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
// Null or empty inputs become empty strings, so the concatenation below never contains the text
// "null".
if (TextUtils.isEmpty(timerOffSet)) {
			timerOffSet = "";
		}
		if (TextUtils.isEmpty(secret)) {
			secret = "";
		}
String signature = MD5.md5Hex((timerOffSet + StringDecoder.decodeString(new byte[]{}, 119) + secret).getBytes());
// start is in 1..20, so index 0 of the hash is never used as the start of the slice.
int start = randomUpTo(20);
		// length is in 1..(signature.length() - start), so end never passes the end of the hash.
		// Example: a 32-character hash with start 5 gives a length of 1..27 and an end of at most
		// 32. The hash must be longer than 20 characters, or randomUpTo could get a bound of zero
		// or less and throw.
		int length = randomUpTo(signature.length() - start);
		int end = start + length;
String substring = signature.substring(start, end);
String plainString = StringDecoder.decodeString(new byte[]{}, 203);
// Records where the slice came from: start, then a decoded separator, then length; for example,
// start 5 and length 10 give 5, the separator, then 10.
String index = start + plainString + length;
String plainString1 = StringDecoder.decodeString(new byte[]{}, 236);
String plainString2 = StringDecoder2.decodeString(new byte[]{}, 102);
// The token is a decoded prefix, the slice, a second decoded separator from StringDecoder2, and
// finally the start/length index.
return plainString1 + substring + plainString2 + index;
	}

	/**
	 * Hex-encodes the raw signature bytes, MD5-hashes the bytes of that hex text in a decoded
	 * charset, and hex-encodes the digest. Null input or an unsupported charset gives null.
	 */
	private static String computeSignatureHash(byte[] bytesSignature) {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytesSignature}, null, changeQuickRedirect, true, 1787,
				new Class[] { byte[].class }, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
if (bytesSignature == null)
			return null;
		String signatureHex = HmacSHA1Encryption.toHex(bytesSignature).toString();
		try {
String plainString = StringDecoder.decodeString(new byte[]{}, 149);
byte[] md5Digest = MD5.md5Bytes(signatureHex.getBytes(plainString));
			return HmacSHA1Encryption.toHex(md5Digest).toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True only when readLevel() is at least MIN_LEVEL_BASE and the reflective flag is set.
	 * Because of &&, isFlagEnabled is skipped when the level check fails; the context is only
	 * forwarded to meetsBaseLevel.
	 */
	public static boolean meetsRequirements(Context paramContext) {
		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramContext}, null, changeQuickRedirect, true, 1793,
				new Class[] { Context.class }, boolean.class);
		if (proxy.isSupported) {
			return (boolean) proxy.result;
		}
return (meetsBaseLevel(paramContext)) && (isFlagEnabled());
	}

	// Returns the signature hash and version code of the package, or null
	public static String[] getPackageSignatureInfo(Context context, String packageName) {
		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1786,
				new Class[] { Context.class, String.class }, String[].class);
		if (proxy.isSupported) {
			return (String[]) proxy.result;
		}
try {
			// GET_SIGNATURES makes PackageManager fill packageInfo.signatures, and only the first
			// signer is hashed. A missing package is caught and yields null, and
			// computeSignatureHash may itself put null in the first slot.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo != null)
				return new String[]{computeSignatureHash(packageInfo.signatures[0].toByteArray()), packageInfo.versionCode+""};
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String createUniqueId() {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1789,
				new Class[0], String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
// Hashes a fresh random UUID string with MD5.md5String, so each call gives an unrelated value.
return MD5.md5String(UUID.randomUUID().toString().getBytes());
	}

	// Calls a static String lookup method by reflection; empty string on failure
	private static String reflectLookup(String str) {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1799,
				new Class[] { String.class }, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
// Stays empty if the class lookup, the method lookup or the invoke throws.
String val="";
		try {
Class targetClazz = Class.forName(StringDecoder2.decodeString(new byte[]{}, 203));
			Method method = targetClazz.getMethod(StringDecoder.decodeString(new byte[]{}, 192), String.class);
			// Invoking with a null receiver requires the method found to be static. Its return is
			// cast to String, so a non-String result throws ClassCastException, which the catch
			// absorbs, leaving val empty.
			val = (String) method.invoke(null, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	public static boolean meetsHighLevel(Context paramContext) {
		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramContext}, null, changeQuickRedirect, true, 1795,
				new Class[] { Context.class }, boolean.class);
		if (proxy.isSupported) {
			return (boolean) proxy.result;
		}
// A failed read leaves the cached level at -1, which fails this comparison.
return readLevel() >= MIN_LEVEL_HIGH;
	}

	// Reads a static boolean field by reflection; false on failure
	public static boolean isFlagEnabled() {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1800,
				new Class[0], boolean.class);
		if (proxy.isSupported) {
			return (boolean) proxy.result;
		}
// Any exception is swallowed and leaves this false, including a missing class, a non-public or
// missing field, or a non-boolean value.
boolean enabled = false;
		try {
			Class<?> flagClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 132));
String plainString = StringDecoder.decodeString(new byte[]{}, 69);
Field declaredField = flagClass.getField(plainString);
			// For a static field, the object argument to get is ignored. The unboxing cast throws
			// if the value is not a Boolean, and the empty catch absorbs that.
			enabled = (boolean) declaredField.get(flagClass);
		} catch (Exception e) {
		}
		return enabled;
	}

	// Asks a class found by reflection whether the current uid is allowed
	public static boolean checkUidAllowed(Context context){

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1796,
				new Class[] { Context.class }, boolean.class);
		if (proxy.isSupported) {
			return (boolean) proxy.result;
		}
// The reflective uid check runs only when meetsHighLevel passes. Otherwise the result is false, as
// it also is when the call throws or returns a non-Boolean.
if (meetsHighLevel(context))
			try {
int current = android.os.Process.myUid();
				Class<?> cz = Class.forName(StringDecoder.decodeString(new byte[]{}, 62));
				Method checkAllowed = cz.getMethod(StringDecoder.decodeString(new byte[]{}, 195), int.class);
				// For a static method, invoke ignores its receiver argument; the uid is boxed to
				// match the int parameter.
				Object object = checkAllowed.invoke(cz, current);
				if(object instanceof Boolean)
					return (boolean)object;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		return false;
	}

	// Reads the level once by reflection and caches it
	private static int readLevel() {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1798,
				new Class[0], int.class);
		if (proxy.isSupported) {
			return (int) proxy.result;
		}
// Only a negative cache triggers the lookup, so after one successful non-negative parse, later
// calls return the stored value without reflection.
if (cachedLevel < 0)
			try {
				Class<?> targetClass = Class.forName(StringDecoder2.decodeString(new byte[]{}, 196));
				Method lookup = targetClass.getMethod(StringDecoder.decodeString(new byte[]{}, 243), String.class, String.class);
				// Calls a static method taking two Strings with two decoded arguments. A null or
				// non-numeric result makes parseInt throw, which leaves cachedLevel at -1.
				String value = (String) lookup.invoke(targetClass, StringDecoder.decodeString(new byte[]{}, 24),StringDecoder.decodeString(new byte[]{}, 100));

				// A parsed negative value leaves the cache unset, so the lookup repeats on the
				// next call.
				cachedLevel = Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return cachedLevel;
	}

	public static boolean isLevelPresent(Context paramContext) {
		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramContext}, null, changeQuickRedirect, true, 1797,
				new Class[] { Context.class }, boolean.class);
		if (proxy.isSupported) {
			return (boolean) proxy.result;
		}
// Any positive level counts as present; 0 and the unset -1 do not.
return readLevel() > 0;
	}
	/**
	 * The base gate for meetsRequirements: levels 4 and 5 pass here but fail meetsHighLevel.
	 */
	private static boolean meetsBaseLevel(Context paramContext) {

		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramContext}, null, changeQuickRedirect, true, 1794,
				new Class[] { Context.class }, boolean.class);
		if (proxy.isSupported) {
			return (boolean) proxy.result;
		}
return readLevel() >= MIN_LEVEL_BASE;
	}
}
