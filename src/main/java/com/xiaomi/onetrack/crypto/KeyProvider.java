package com.xiaomi.onetrack.crypto;

/**
 * 本地事件库加密密钥的种子。种子是隐藏值，项目里没有，为空
 */
public class KeyProvider {

    public static String getKey() {
        return "";
    }
}
