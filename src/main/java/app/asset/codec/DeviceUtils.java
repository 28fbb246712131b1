/*
 * Static Android helpers for screen size, active network classification, resource and manifest
 * metadata lookup, BigDecimal division and immersive full-screen flags. The methods share no
 * state, and getResourceId delegates to getResourceIdentifier. Several lookups catch exceptions
 * and fall back to 0 or an empty string. Strings passed to the system, compared against or
 * returned are produced at run time by StringDecoder and StringDecoder2 from an index.
 */
package app.asset.codec;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.math.BigDecimal;

public final class DeviceUtils {

    /**
     * 是否为大屏设备（screenLayout 尺寸至少为 LARGE）
     *
     * @param context
     *            上下文
     * @return boolean
     */
    public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The low four bits of screenLayout hold the size class (SCREENLAYOUT_SIZE_MASK is 0x0f),
        // and 3 is SCREENLAYOUT_SIZE_LARGE, so LARGE (3) and XLARGE (4) pass while SMALL (1) and
        // NORMAL (2) fail.
        return (screenLayout & 0x0f) >= 0x03;
    }
    /**
     * 获得 TypeName
     *
     * @param context
     *            上下文
     * @return String
     */
    public static String getNetworkType(Context context) {
        // A null context yields an empty string rather than an exception.
        if (context == null) {
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(StringDecoder.decodeString(new byte[]{}, 179));
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is neither connected nor connecting, also yields an empty
        // string.
        if ((ni == null) || (!ni.isConnectedOrConnecting())) {
            return "";
        }
        String TypeName = ni.getTypeName().toLowerCase();
        // On a match with this decoded name, the method returns another decoded string without
        // looking at the subtype.
        if (TypeName.equals(StringDecoder2.decodeString(new byte[]{}, 187))) {
            return StringDecoder.decodeString(new byte[]{}, 65);
        }
        // Any subtype not listed in the switch falls back to this decoded default.
        String defaultTypeName = StringDecoder.decodeString(new byte[]{}, 243);
        int subType = ni.getSubtype();
        // Each listed mobile subtype maps to its own decoded label, and every case returns
        // directly, so none falls through.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return StringDecoder.decodeString(new byte[]{}, 184);
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return StringDecoder2.decodeString(new byte[]{}, 77);
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return StringDecoder.decodeString(new byte[]{}, 232);
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return StringDecoder.decodeString(new byte[]{}, 21);
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return StringDecoder.decodeString(new byte[]{}, 230);
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return StringDecoder2.decodeString(new byte[]{}, 212);
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return StringDecoder.decodeString(new byte[]{}, 176);
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return StringDecoder2.decodeString(new byte[]{}, 6);
            case TelephonyManager.NETWORK_TYPE_LTE:
                return StringDecoder.decodeString(new byte[]{}, 221);
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return StringDecoder2.decodeString(new byte[]{}, 90);
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return StringDecoder2.decodeString(new byte[]{}, 167);
        }
        return defaultTypeName;
    }

    /**
     * 获得资源文件ID
     *
     * @param context
     *            上下文
     * @return int
     */
    public static int getResourceId(Context context) {
        if (context != null) {
            // The resource name and type come from decoded strings; a null context returns 0,
            // which Android never uses as a valid resource id.
            return getResourceIdentifier(context,
                    StringDecoder2.decodeString(new byte[]{}, 53),
                    StringDecoder2.decodeString(new byte[]{}, 187));
        }
        return 0;
    }

    /**
     * 读取属性里applicationId
     *
     * @param context
     *            上下文
     * @param appKey
     *            属性里的key
     * @return String
     */
    public static String getMetaData(Context context, String appKey) {
        String appletId = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key leaves the empty default, and any exception is printed and also yields
            // an empty string.
            Object key = appInfo.metaData.get(appKey);
            if ((key != null)) {
                // Concatenating with an empty string turns any metadata value, such as an Integer,
                // into its string form.
                appletId = ""
                        + appInfo.metaData.get(appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appletId;
    }

    /**
     * 自定义保留位数计算
     *
     * @param v1
     * @param v2
     * @param scale
     *            保留位数
     * @return double
     */
    public static double divide2(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // instead of the binary expansion that new BigDecimal(0.1) would give.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale, so divide2(10, 3, 2) gives 3.33 and divide2(2, 3, 2)
        // gives 0.67; a zero v2 throws ArithmeticException.
        double value = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        return value;
    }

    public static void setImmersiveMode(Activity activity) {
        int uiOptions;
        // These flags need API 19, so on older versions the method does nothing. Sticky immersive
        // mode lets the bars reappear briefly after a swipe and then hide again, and the LAYOUT
        // flags keep content laid out behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /*
     * 查找指定res的id - name资源名字 - defType资源类型名字("id"、"layout"、"string"、"drawable")
     */
    public static int getResourceIdentifier(Context context, String name,
                                     String defType) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                // Resources are fetched for the app's own package, so getIdentifier returns 0 for
                // an unknown name or type, and a NameNotFoundException is printed and also ends in
                // 0.
                Resources res = pm.getResourcesForApplication(context
                        .getPackageName());
                int id = res.getIdentifier(name, defType,
                        context.getPackageName());
                return id;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
