/*
 * Reports the device's connectivity by reading the active network from the platform
 * ConnectivityManager. isNetworkConnected answers whether any network is connected or still
 * connecting. getNetworkType maps the active network's transport and mobile subtype to a
 * OneTrack.NetType value. The first method uses the context held by AppContext, while the second
 * takes the caller's context. Neither keeps state, and both catch any exception, log it and fall
 * back to false or UNKNOWN.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {
    private static final String TAG = null;

    /**
     * Named constants for mobile subtype codes 16 to 20 used in the switch of getNetworkType;
     * codes below 16 are written there as literals.
     */
    private static final int NET_CODE_16 = 16;
    private static final int NET_CODE_17 = 17;
    private static final int NET_CODE_18 = 18;
    private static final int NET_CODE_19 = 19;
    private static final int NET_CODE_20 = 20;

    /**
     * 网络是否可用
     *
     * @return true 有网络，false 无网络
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // If AppContext has no context yet, the lookup is skipped and the method falls through to
        // return false.
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 107));
                // getActiveNetworkInfo gives null when there is no active network, which also ends
                // in false.
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // A network that is still connecting counts as available here, unlike
                    // getNetworkType, which requires isConnected.
                    return networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Any failure during the lookup, such as a failed cast, is logged at debug level
                // and treated as no network.
                Logger2.debug(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 244));
            }
        }
        return false;
    }

    /**
     * 判断网络类型 2G、3G、4G 等
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            // A null context throws here and is caught below, so the method returns UNKNOWN rather
            // than failing.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 183));
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Only a fully connected network is classified; a null or still-connecting network
            // returns NOT_CONNECTED.
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return OneTrack.NetType.WIFI;
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes are grouped by generation, so subtype 13 returns MOBILE_4G
                    // and 20 returns MOBILE_5G. Any code not listed, such as 0, gives UNKNOWN.
                    switch (mNetworkInfo.getSubtype()) {
                        case 1:             // GPRS
                        case 2:             // EDGE
                        case 4:             // CDMA
                        case 7:             // 1xRTT
                        case 11:            // iDEN
                        case NET_CODE_16:   // GSM
                            return OneTrack.NetType.MOBILE_2G;
                        case 3:             // UMTS
                        case 5:             // EVDO_0
                        case 6:             // EVDO_A
                        case 8:             // HSDPA
                        case 9:             // HSUPA
                        case 10:            // HSPA
                        case 12:            // EVDO_B
                        case NET_CODE_17:   // TD-SCDMA
                        case 14:            // eHRPD
                        case 15:            // HSPA+
                            return OneTrack.NetType.MOBILE_3G;
                        case 13:            // LTE
                        case NET_CODE_18:   // IWLAN
                        case NET_CODE_19:   // LTE_CA
                            return OneTrack.NetType.MOBILE_4G;
                        case NET_CODE_20:   // NR(New Radio) 5G
                            return OneTrack.NetType.MOBILE_5G;
                        default:
                            return OneTrack.NetType.UNKNOWN;
                    }
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return OneTrack.NetType.ETHERNET;
                }
            } else {
                return OneTrack.NetType.NOT_CONNECTED;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 225), e);
        }
        // Reached for a connected network that is neither Wi-Fi, mobile nor ethernet, and after
        // any caught exception.
        return OneTrack.NetType.UNKNOWN;
    }
}
