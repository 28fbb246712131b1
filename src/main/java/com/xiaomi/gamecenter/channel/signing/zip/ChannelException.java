package com.xiaomi.gamecenter.channel.signing.zip;

/**
 * 渠道信息无法写入（如 APK 已带 v2 签名块）
 */
public class ChannelException extends Exception {
    public ChannelException(String message) {
        super(message);
    }
}
