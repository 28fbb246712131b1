package com.xiaomi.gamecenter.channel.signing;

/**
 * 渠道信息写在 zip 注释区末尾，以这 6 字节结尾
 */
public class ChannelConstants {
    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', 'V', '1'};
}
