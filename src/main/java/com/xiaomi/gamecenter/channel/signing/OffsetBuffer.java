package com.xiaomi.gamecenter.channel.signing;

import java.nio.ByteBuffer;

/**
 * APK 中的一段内容及其在文件中的起始偏移
 */
public class OffsetBuffer {
    private final ByteBuffer buffer;
    private final Long offset;

    private OffsetBuffer(ByteBuffer buffer, Long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static OffsetBuffer of(ByteBuffer buffer, Long offset) {
        return new OffsetBuffer(buffer, offset);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public Long getOffset() {
        return offset;
    }
}
