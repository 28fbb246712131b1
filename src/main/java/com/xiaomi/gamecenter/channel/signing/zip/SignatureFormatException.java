package com.xiaomi.gamecenter.channel.signing.zip;

/**
 * APK 的 zip 结构或签名块格式不对
 */
public class SignatureFormatException extends Exception {
    public SignatureFormatException(String message) {
        super(message);
    }
}
