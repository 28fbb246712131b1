/*
 * Compares the installed app version with the one last recorded in preferences, and records the
 * current one. getVersionCode fills the static code and name from the package manager, and both
 * other methods call it first so that versionName is set before it is compared or stored.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.asset.codec.PrefsStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class VersionInfo {
	/**
	 * A value of -1 means the code is not read yet or the lookup failed, so the next call tries
	 * again.
	 */
	public static long versionCode=-1;
	public static String versionName="";
	// True when nothing was stored yet or the stored version differs from the installed one
	public static boolean isVersionChanged(Context ctx) {
		if(
				!PrefsStore.contains(StringDecoder2.decodeString(new byte[0], 34),"")||
				!PrefsStore.contains(StringDecoder.decode(new byte[0], 206),"")
				) return true;
		long v=getVersionCode(ctx);
		long lastV= PrefsStore.getLong(StringDecoder2.decodeString(new byte[0], 66),"",-1);
		String lastName= PrefsStore.getString(StringDecoder.decode(new byte[0], 41),"","");
		// Example: an installed code of 12 with a stored 11 gives true, and equal codes still give
		// true when the names differ.
		return v!=lastV||!versionName.equals(lastName);
	}
	public static void saveVersion(Context ctx){
		long v=getVersionCode(ctx);
		 PrefsStore.putLong2(StringDecoder.decode(new byte[0], 123),"",v);
		 PrefsStore.putString2(StringDecoder.decode(new byte[0], 41),"",versionName);
	}
	// Reads the installed version code and name once and caches them
	public static long getVersionCode(Context ctx){
		if(versionCode==-1){
			PackageManager pm=ctx.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
                // getLongVersionCode exists only from API 28, so older releases read the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode=info.getLongVersionCode();
                } else {
					versionCode = info.versionCode;
                }
				versionName=info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				versionCode=-1;
			}
		}
		return versionCode;
	}
}
