package com.xiaomi.gamecenter.channel.signing.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读 EOCD 里的字段，查看 EOCD 前后的 zip 结构
 */
public class ZipStructureChecks {
    // APK Signing Block 的 16 字节 magic（"APK Sig Block 42"），小端序的两个 long
    private static final long SIGNING_BLOCK_MAGIC_LO = 2334950737559900225L;
    private static final long SIGNING_BLOCK_MAGIC_HI = 3617552046287187010L;
    private static final int ZIP64_EOCD_LOCATOR_SIG = 0x07064b50;
    private static final int ZIP64_EOCD_LOCATOR_SIZE = 20;

    public static int readCommentLength(ByteBuffer eocd, int offset) {
        return eocd.getShort(eocd.position() + offset) & 0xffff;
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 16) & 0xffffffffL;
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 12) & 0xffffffffL;
    }

    // 中央目录之前紧挨着签名块的 magic 时，APK 带有 v2 及以上的签名块
    public static boolean isSigningBlockPresent(RandomAccessFile file, long eocdOffset) throws IOException {
        ByteBuffer eocd = read(file, eocdOffset, EocdLocator.EOCD_MIN_SIZE);
        long centralDirOffset = getCentralDirOffset(eocd);
        if (centralDirOffset < 16 || centralDirOffset > eocdOffset) {
            return false;
        }
        ByteBuffer magic = read(file, centralDirOffset - 16, 16);
        return magic.getLong(0) == SIGNING_BLOCK_MAGIC_LO && magic.getLong(8) == SIGNING_BLOCK_MAGIC_HI;
    }

    public static boolean isZip64EocdLocatorPresent(RandomAccessFile file, long eocdOffset) throws IOException {
        if (eocdOffset < ZIP64_EOCD_LOCATOR_SIZE) {
            return false;
        }
        return read(file, eocdOffset - ZIP64_EOCD_LOCATOR_SIZE, 4).getInt(0) == ZIP64_EOCD_LOCATOR_SIG;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(buffer.array(), buffer.arrayOffset(), size);
        return buffer;
    }
}
