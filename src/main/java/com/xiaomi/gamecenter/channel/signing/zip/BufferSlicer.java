package com.xiaomi.gamecenter.channel.signing.zip;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 从 ByteBuffer 中切出一段，共享内容，小端序
 */
public class BufferSlicer {

    // [start, end) 一段，不改变 source 的位置
    public static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        ((Buffer) copy).limit(end);
        ((Buffer) copy).position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    // 从当前位置读出 size 字节的一段，source 的位置随之后移
    public static ByteBuffer readSlice(ByteBuffer source, int size) {
        int start = source.position();
        ByteBuffer result = slice(source, start, start + size);
        ((Buffer) source).position(start + size);
        return result;
    }
}
