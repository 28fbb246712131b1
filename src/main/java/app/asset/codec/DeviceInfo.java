/*
 * Collects device identifiers and display facts through static helpers and holds no state. The
 * telephony lookups return an empty string above API 28, when the permission check fails, or when
 * the call throws. getMacAddress relies on getLocalIpAddress to choose the interface whose
 * hardware address it formats. The cutout and safe-area helpers hand straight off to CutoutUtils
 * and pass its reflection exceptions on to the caller.
 */
package app.asset.codec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.display.cutout.CutoutUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
    
    @SuppressLint({"HardwareIds"})
    public static String getImsi(Context context) {
        // SDK_INT above 28 means API 29 or later, where the method returns "" without touching the
        // telephony service.
        if (Build.VERSION.SDK_INT > 28) {
            return "";
        }
        // checkSelfPermission returns 0 only when the permission is granted; any other result
        // yields "".
        if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 127)) != 0) {
            return "";
        }
        String str = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 207));
            // A null subscriber ID keeps the "" default; a null service or SecurityException is
            // caught below and also leaves "".
            if (telephonyManager.getSubscriberId() != null) {
                str = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return str;
    }
    
    public static String getDeviceUniqueId(Context context) {
        // The result depends only on whether DeviceUtils.isLargeScreen reports true; no per-device
        // value is read here.
        if (DeviceUtils.isLargeScreen(context)) {
            return StringDecoder.decode(new byte[]{}, 202);
        }
        return StringDecoder.decode(new byte[]{}, 176);
    }
    
    public static boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutUtils.hasDisplayCutout(activity);
    }
    
    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        // Settings.Secure.getString returns null when the setting has no value, so callers may
        // receive null.
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 43));
    }
    
    // Returns the first non-loopback address whose text doesn't contain the filtered marker, or null.
    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // The outer loop stops at the first interface that yields a qualifying address, so
            // later interfaces are never examined.
            while (true) {
                if (!networkInterfaces.hasMoreElements()) {
                    break;
                }
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (true) {
                    if (!inetAddresses.hasMoreElements()) {
                        break;
                    }
                    inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(StringDecoder2.decode(new byte[]{}, 169))) {
                        break;
                    }
                    // Resetting after each rejected address keeps a rejected one from being
                    // returned when an interface has no match.
                    inetAddress = null;
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            // After a SocketException the method returns whatever was found before the failure,
            // which is normally null.
            e.printStackTrace();
        }
        return inetAddress;
    }
    
    @SuppressLint({"HardwareIds"})
    public static String getImei(Context context) {
        String str = "";
        // Both gates must pass, unlike getImsi's separate early returns; otherwise "" is returned.
        if (Build.VERSION.SDK_INT <= 28 && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 172)) == 0) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 130));
                if (telephonyManager.getDeviceId() != null) {
                    str = telephonyManager.getDeviceId();
                }

                // Below API 26 the device ID is kept; from API 26 the value is replaced by
                // getImei, or getMeid when getImei is null, so the result can be null there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (telephonyManager.getDeviceId() != null) {
                        str = telephonyManager.getDeviceId();
                    }
                } else {
                    str = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                }
            } catch (Exception e) {
                // Any failure returns the value gathered so far, which may be "" or the device ID.
                return str;
            }
        }
        return str;
    }
    
    public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutUtils.getSafeAreaInsets(activity);
    }
    
    public static String getMacAddress() {
        // This default is returned whenever any step throws, for example when no local address is
        // found or the interface has no hardware address.
        String str = StringDecoder2.decode(new byte[]{}, 135);
        try {
            byte[] hardwareAddress = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < hardwareAddress.length; i++) {
                if (i != 0) {
                    stringBuilder.append(':');
                }
                // Masking with 255 turns a signed byte into 0 to 255, so byte -1 gives "ff" and
                // byte 10 gives "a", padded below to "0a".
                String toHexString = Integer.toHexString(hardwareAddress[i] & 255);
                if (toHexString.length() == 1) {
                    toHexString = "0" + toHexString;
                }
                stringBuilder.append(toHexString);
            }
            // Bytes {10, -1} therefore produce "0A:FF".
            str = stringBuilder.toString().toUpperCase();
        } catch (Exception e) {
        }
        return str;
    }
    
    public static IntPair getScreenSize(Context context) {
        IntPair o = new IntPair(0, 0);
        // An Activity reports the visible frame of its decor view, which leaves out system bars
        // covering the window; other contexts fall back to full display metrics.
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            return new IntPair(rect.width(), rect.height());
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 91));
        if (windowManager == null) {
            // Without a window manager the size is (0, 0).
            return o;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        return new IntPair(i, i2);
    }
}
