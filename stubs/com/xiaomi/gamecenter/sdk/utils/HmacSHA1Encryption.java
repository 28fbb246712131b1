// Stand-in for the Xiaomi game SDK's crypto helper: only the hex encoding that SocketTouch calls.
package com.xiaomi.gamecenter.sdk.utils;

public class HmacSHA1Encryption {

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return sb.toString();
    }
}
