package com.xiaomi.gamecenter.channel.signing.util;

import com.deviceinfo.DeviceInfo;

public class HexEncoder {
    public static String encode(byte[] data) {
        return DeviceInfo.bytesToHex(data);
    }
}
