package com.xiaomi.gamecenter.channel.signing.zip;

import com.xiaomi.gamecenter.channel.signing.OffsetBuffer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 查找 zip 的 End of Central Directory 记录
 */
public class EocdLocator {
    public static final int EOCD_SIG = 0x06054b50;
    public static final int EOCD_MIN_SIZE = 22;

    /**
     * 从文件末尾往前找 EOCD 签名，且其注释长度正好延伸到文件末尾；
     * 返回 EOCD 记录（含注释，小端序）和它在文件中的偏移
     */
    public static OffsetBuffer findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new IOException("not a zip file, size " + fileSize);
        }
        int maxComment = (int) Math.min(0xffff, fileSize - EOCD_MIN_SIZE);
        ByteBuffer tail = ByteBuffer.allocate(maxComment + EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        long tailOffset = fileSize - tail.capacity();
        file.seek(tailOffset);
        file.readFully(tail.array(), tail.arrayOffset(), tail.capacity());
        for (int commentLength = 0; commentLength <= maxComment; commentLength++) {
            int start = tail.capacity() - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(start) == EOCD_SIG
                    && ZipStructureChecks.readCommentLength(tail, start + 20) == commentLength) {
                return OffsetBuffer.of(BufferSlicer.slice(tail, start, tail.capacity()), tailOffset + start);
            }
        }
        throw new IOException("zip End of Central Directory record not found");
    }
}
