package com.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

import app.asset.codec.AesUtil;
import app.asset.codec.HashUtil;
import app.asset.codec.MmkvStore;
import app.startup2.AdSdkManager;

/** Device and install identifiers, and the hex helpers the stores use. */
public final class DeviceInfo {

    private static final String INSTALL_ID_KEY = "install_id";

    private DeviceInfo() {
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    // 首次取用时生成并保存安装 id
    public static String getInstallId() {
        String id = MmkvStore.getString(INSTALL_ID_KEY, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            MmkvStore.putString(INSTALL_ID_KEY, id);
        }
        return id;
    }

    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // 电池状态：BatteryManager.BATTERY_STATUS_*
    public static int getBatteryStatus() {
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
                : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    public static int getBatteryLevel() {
        BatteryManager manager = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    // Android ID，取不到时用安装 id
    public static String getDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? getInstallId() : id;
    }


    // 打开应用商店里该包名的页面
    public static boolean openStoreForPackage(Activity activity, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }


    public static String getStableId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 运营商（SIM 提供方）编号的 MD5
    public static String getProviderHash() {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        return HashUtil.hashString(telephony == null ? "" : telephony.getSimOperator());
    }

    public static String getStoredSubscriptionId() {
        return app.asset.codec.DeviceInfo.getImsi(context());
    }

    public static String getStoredDeviceName() {
        return Settings.Global.getString(context().getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    // 用密钥解出 Base64 的 AES 密文（如默认地址）
    public static String encryptPayload(String payload, String key) {
        return AesUtil.decryptBase64(payload, key);
    }

    public static String getPlatformInfo() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
    }

    public static String getCompositeDeviceId() {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return HashUtil.hashString(androidId + getInstallId());
    }

    private static Context context() {
        return AdSdkManager.getInstance().getContext();
    }
}
