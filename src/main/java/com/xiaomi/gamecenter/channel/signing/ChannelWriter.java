/*
 * Stores an encrypted channel string inside a ZIP archive's end-of-central-directory comment, and
 * later reads, hashes or strips it again. writeChannel finds the EOCD record, enlarges its
 * comment-length field and appends a trailer: the encrypted channel bytes, a 2-byte little-endian
 * channel length, then the 6-byte ChannelConstants.MAGIC. readChannel, computeFileDigest,
 * removeChannel and clearChannel all parse that trailer backwards from the end of the file.
 * encrypt and decrypt each turn a hex key string into 16 bytes with hexToBytes. Archives for which
 * ZipStructureChecks.isSigningBlockPresent reports true are refused before anything is written.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.xiaomi.gamecenter.channel.signing.util.HexEncoder;
import com.xiaomi.gamecenter.channel.signing.zip.ChannelException;
import com.xiaomi.gamecenter.channel.signing.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.signing.zip.ZipStructureChecks;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ChannelWriter {

    /**
     * These four OffsetBuffer fields are read in this class only by toString.
     */
    public OffsetBuffer contentEntry;

    public OffsetBuffer signingBlockEntry;

    public OffsetBuffer centralDirEntry;

    public OffsetBuffer eocdEntry;

    /**
     * 读取渠道信息
     */
    public static String readChannel(File f) throws Exception {
        // The file is parsed backwards from its end. The last 6 bytes must equal MAGIC, the 2
        // bytes before them give the channel length, and that many bytes before those are the
        // ciphertext. A file shorter than the trailer makes seek go negative, which throws
        // IOException.
        final String rws = StringDecoder2.decode(new byte[]{}, 69);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, rws);

            // 读取Magic
            final byte[] magicbuf = new byte[6];
            raf.seek(raf.length() - 6);
            raf.readFully(magicbuf);
            if (hasMagic(magicbuf) == false) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 51));
            }

            // 读取渠道信息Buffer
            final byte[] lengthbuf = new byte[2];
            raf.seek(raf.length() - 6 - lengthbuf.length);
            // The length is read as a signed short, so a stored value above 32767 comes back
            // negative and, like zero, is rejected.
            final short length = readLittleEndianShort(raf);
            if (length <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 217));
            }
            // Example: in a 1000-byte file with a 16-byte channel, the ciphertext starts at 1000 -
            // 6 - 2 - 16 = 976.
            raf.seek(raf.length() - 6 - lengthbuf.length - length);
            final byte[] channelbuf = new byte[length];
            raf.readFully(channelbuf);

            // 解码渠道信息
            final byte[] channelDecrypt = decrypt(channelbuf);

            // The charset used here has to be the one encrypt passes to getBytes, or the channel
            // text comes back garbled.
            return new String(channelDecrypt, StringDecoder2.decode(new byte[]{}, 225));
        } finally {
            if(raf != null) {
                raf.close();
            }
        }
    }

    /**
     * 计算文件签名摘要
     */
    public static String computeFileDigest(String f, String algorithm) throws IOException, NoSuchAlgorithmException {

        // Returns null rather than throwing when the magic is missing or the stored length is not
        // positive; otherwise it returns the digest as a hex string.
        final String readMode = StringDecoder2.decode(new byte[]{}, 33);
        final RandomAccessFile raf = new RandomAccessFile(f, readMode);

        final byte[] magicbuf = new byte[6];
        raf.seek(raf.length() - 6);
        raf.readFully(magicbuf);
        if (!hasMagic(magicbuf)) {
            raf.close();
            return null;
        }

        // 读取渠道信息Buffer
        final byte[] lengthbuf = new byte[2];
        raf.seek(raf.length() - 6 - lengthbuf.length);
        final short length = readLittleEndianShort(raf);
        if (length <= 0) {
            raf.close();
            return null;
        }

        long readed = 0L;
        raf.seek(0L);
        final MessageDigest md = MessageDigest.getInstance(algorithm);
        byte[] buf = new byte[8192];
        // 不计渠道信息、两个长度字段和Magic，注释长度以两个0字节代替
        final long size = raf.length() - (length + 6 + 4);
        while (readed < size) {
            long temp = size - readed;
            if (temp > buf.length)
                temp = buf.length;
            // read may return fewer bytes than requested, so the loop advances by count. An early
            // end of file (-1) stops hashing without an error.
            final int count = raf.read(buf, 0, (int) temp);
            if (count == -1)
                break;
            readed += count;
            md.update(buf, 0, count);
        }
        // Two zero bytes take the place of the excluded comment-length field. In the no-comment
        // layout, the hashed bytes then equal the archive with an empty comment.
        md.update((byte) 0);
        md.update((byte) 0);
        raf.close();
        final byte[] signature = md.digest();
        return HexEncoder.encode(signature);
    }

    /**
     * Decodes two bytes, low byte first, as a signed short. The caller must seek to the field
     * before calling.
     */
    private static short readLittleEndianShort(DataInput in) throws IOException {
        final byte[] lengthbuf = new byte[2];
        in.readFully(lengthbuf);
        final ByteBuffer lengthbuffer = ByteBuffer.wrap(lengthbuf).order(
                ByteOrder.LITTLE_ENDIAN);
        return lengthbuffer.getShort(0);
    }

    /**
     * Only the low 16 bits of value are written, low byte first, so larger values wrap silently;
     * for example, 65537 is stored as 1.
     */
    private static void writeLittleEndianShort(int value, DataOutput out) throws IOException {
        final ByteBuffer bb = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) value);
        out.write(bb.array());
    }

    /**
     * 写入渠道信息
     */
    public static void writeChannel(File f, String author) throws Exception {
        // Rejects a missing or non-regular file and a null or empty channel string before the file
        // is opened.
        if (f == null || !f.exists() || !f.isFile() || author == null || author.isEmpty()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 221) + f + StringDecoder.decode(new byte[]{}, 143)
                    + author);
        }

        // Encryption runs before the archive is opened, so a key or cipher failure leaves the file
        // unchanged.
        final byte[] channelEncrypt = encrypt(author);
        // 得到注释字段的内容
        OffsetBuffer eocd = null;
        if (f != null && f.exists() && f.isFile()) {
            final String rws = StringDecoder.decode(new byte[]{}, 211);
            final RandomAccessFile raf = new RandomAccessFile(f, rws);
            // The EOCD offset is used both for the signing-block check and later for locating the
            // comment-length field; if a signing block is found, the write is refused with
            // ChannelException.
            eocd = EocdLocator.findEndOfCentralDirectory(raf);
            if (ZipStructureChecks.isSigningBlockPresent(raf, ((Long) eocd.getOffset()).longValue())) {
                throw new ChannelException(StringDecoder.decode(new byte[]{}, 14));
            }

        }

        // A remaining EOCD buffer of exactly 22 bytes means the record has no comment. Its 2-byte
        // comment-length field is then the last 2 bytes of the file, and the trailer is appended
        // directly after it.
        if (((ByteBuffer) eocd.getBuffer()).remaining() == 22) {
            // 末尾没有其他信息
            final RandomAccessFile raf = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 42));
            raf.seek(f.length() - 2);

            // The new comment holds the ciphertext, its 2-byte length and the 6-byte magic.
            // Example: 16 ciphertext bytes give a comment length of 16 + 2 + 6 = 24.
            final int toalLength = channelEncrypt.length + 2;
            final byte[] buffer = ChannelConstants.MAGIC;
            final int sumLength = toalLength + 6;
            writeLittleEndianShort(sumLength, raf); // 写入2字节的注释字段长度
            raf.write(channelEncrypt); // 写入写入多渠道信息

            writeLittleEndianShort(channelEncrypt.length, raf);
            raf.write(buffer);

            raf.close();

        } else {
            // 末尾有其他信息
            if (!endsWithMagic(f)) {
                // 得到注释字段的内容
                final int commentLength = ZipStructureChecks.readCommentLength((ByteBuffer) eocd.getBuffer(), 20);

                final int toalLength = channelEncrypt.length + commentLength + 2;
                final byte[] buffer = ChannelConstants.MAGIC;
                final int sumLength = toalLength + 6;

                final RandomAccessFile raf = new RandomAccessFile(f, StringDecoder2.decode(new byte[]{}, 89));
                // EOCD offset + 20 is the comment-length field, and it is overwritten first.
                raf.seek((Long) eocd.getOffset() + 22L - 2L);
                writeLittleEndianShort(sumLength, raf); // 写入2字节的注释字段长度

                // Writing resumes after the existing comment, at EOCD offset + 22 + commentLength,
                // so the old comment bytes stay unchanged.
                raf.seek((Long) eocd.getOffset() + 22L + commentLength);
                raf.write(channelEncrypt); // 写入写入多渠道信息

                writeLittleEndianShort(channelEncrypt.length, raf);
                raf.write(buffer);

                raf.close();
            }
        }
    }

    /**
     * 加密渠道信息
     */
    public static byte[] encrypt(String tgt) throws Exception {
        try {
            // The key comes from a hex string. An odd-length string yields null and is rejected,
            // and a key of any length other than 16 bytes is rejected as well.
            final byte[] masterkey = ChannelWriter.hexToBytes(StringDecoder.decode(new byte[]{}, 102));
            if (masterkey == null) {
                System.out
                        .print(StringDecoder.decode(new byte[]{}, 124));
                throw new Exception(StringDecoder2.decode(new byte[]{}, 164));
            }
            if (masterkey.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 28));
            }

            final SecretKeySpec keySpec = new SecretKeySpec(masterkey, StringDecoder2.decode(new byte[]{}, 185));

            final Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 137));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            final byte[] encrypted = cipher.doFinal(tgt.getBytes(StringDecoder2.decode(new byte[]{}, 108)));

            return encrypted;
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 155));
            throw new Exception(StringDecoder2.decode(new byte[]{}, 126), e);
        }
    }

    /**
     * 解密渠道信息
     */
    public static byte[] decrypt(byte[] tgt) throws Exception {
        try {
            // Follows the same steps as encrypt but uses its own key string and cipher settings.
            // readChannel gets the written channel back only if these match what encrypt used.
            final byte[] masterkey = ChannelWriter.hexToBytes(StringDecoder2.decode(new byte[]{}, 150));
            if (masterkey == null) {
                System.out
                        .print(StringDecoder2.decode(new byte[]{}, 5));
                throw new Exception(StringDecoder2.decode(new byte[]{}, 43));
            }
            if (masterkey.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 22));
            }
            final SecretKeySpec keySpec = new SecretKeySpec(masterkey, StringDecoder2.decode(new byte[]{}, 160));

            final Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 211));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            final byte[] decrypted = cipher.doFinal(tgt);
            return decrypted;
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 166));
            throw new Exception(StringDecoder.decode(new byte[]{}, 163), e);
        }
    }

    /**
     * 删除渠道信息
     */
    public static boolean removeChannel(File f) throws Exception {
        // Checks the same trailer as readChannel but never decrypts it, so any file that ends in
        // the magic with a positive length gets cut.
        if (f == null || !f.exists() || !f.isFile()) {
            throw new Exception(StringDecoder2.decode(new byte[]{}, 254) + f);
        }

        final String rws = StringDecoder2.decode(new byte[]{}, 3);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, rws);

            // 读取Magic
            final byte[] magicbuf = new byte[6];
            raf.seek(raf.length() - 6);
            raf.readFully(magicbuf);
            if (hasMagic(magicbuf) == false) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 87));
            }

            // 读取渠道信息Buffer
            final byte[] lengthbuf = new byte[2];
            raf.seek(raf.length() - 6 - lengthbuf.length);
            final short length = readLittleEndianShort(raf);
            if (length <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 17));
            }

            // 注释字段的长度恢复为写入渠道前的长度
            final OffsetBuffer eocd = EocdLocator.findEndOfCentralDirectory(raf);
            raf.seek((Long) eocd.getOffset() + 22L - 2L);
            // The comment length is reduced by the whole trailer (channel + 2 + 6), and the file
            // is then truncated by the same amount. Example: a comment length of 34 with a 16-byte
            // channel becomes 34 - 24 = 10, and 24 bytes are cut from the end.
            writeLittleEndianShort(ZipStructureChecks.readCommentLength((ByteBuffer) eocd.getBuffer(), 20) - (length + 6 + lengthbuf.length), raf);
            // Overwriting the length field does not change the file size, so f.length() still
            // measures the full file and the cut removes exactly the trailer.
            raf.setLength(f.length() - (length + 6 + lengthbuf.length));

            return true;
        } finally {
            if(raf != null) {
                raf.close();
            }
        }
    }

    private static boolean hasMagic(byte[] buf) {
        if (buf.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; ++i) {
            if (buf[i] != ChannelConstants.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each pair of characters is parsed in base 16 and narrowed to a byte, so "ff" becomes -1. An
     * odd length returns null, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hexData) {
        final int len = hexData.length();
        if (len % 2 == 1) {
            return null;
        }
        final byte[] ret = new byte[len / 2];
        for (int i = 0, I = ret.length; i != I; ++i) {
            final String sub = hexData.substring(i * 2, i * 2 + 2);
            ret[i] = (byte) Integer.parseInt(sub, 16);
        }
        return ret;
    }

    /**
     * 校验可读出渠道信息后删除渠道信息
     */
    public static boolean clearChannel(File f) throws Exception {
        if (f == null || !f.exists() || !f.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 57) + f);
        }

        // readChannel runs first and throws if the trailer cannot be read or decrypted, so only a
        // channel this class can decode gets removed. The remaining steps match removeChannel.
        readChannel(f);

        final String rws = StringDecoder.decode(new byte[]{}, 235);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, rws);

            // 读取Magic
            final byte[] magicbuf = new byte[6];
            raf.seek(raf.length() - 6);
            raf.readFully(magicbuf);
            if (hasMagic(magicbuf) == false) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 131));
            }

            // 读取渠道信息Buffer
            final byte[] lengthbuf = new byte[2];
            raf.seek(raf.length() - 6 - lengthbuf.length);
            final short length = readLittleEndianShort(raf);
            if (length <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 63));
            }

            // 注释字段的长度恢复为写入渠道前的长度
            final OffsetBuffer eocd = EocdLocator.findEndOfCentralDirectory(raf);
            raf.seek((Long) eocd.getOffset() + 22L - 2L);
            writeLittleEndianShort(ZipStructureChecks.readCommentLength((ByteBuffer) eocd.getBuffer(), 20) - (length + 6 + lengthbuf.length), raf);
            raf.setLength(f.length() - (length + 6 + lengthbuf.length));

            return true;
        } finally {
            if(raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Returns true only when the named entry exists and at least one entry name matches the
     * regular expression; the loop stops at the first match. An IOException is printed and results
     * in false.
     */
    public static boolean verifyJar(File file) {
        try {
            final JarFile jarFile = new JarFile(file);
            final JarEntry sfEntry = jarFile.getJarEntry(StringDecoder2.decode(new byte[]{}, 153));
            JarEntry signEntry = null;
            final Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                final JarEntry entry = entries.nextElement();
                if (entry.getName().matches(StringDecoder2.decode(new byte[]{}, 177))) {
                    signEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }

            if (sfEntry != null && signEntry != null) {
                return true;
            }
            return false;
        } catch (final IOException e1) {
            e1.printStackTrace();
        }

        return false;
    }

    /**
     * Opens the file on its own, compares the last 6 bytes with MAGIC and closes it again.
     * writeChannel calls this to avoid appending a second trailer.
     */
    private static boolean endsWithMagic(File f) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, StringDecoder2.decode(new byte[]{}, 174));

            final byte[] magicbuf = new byte[6];
            raf.seek(raf.length() - 6);
            raf.readFully(magicbuf);

            return hasMagic(magicbuf);
        } finally {
            if(raf != null) {
                raf.close();
            }
        }
    }

    @Override
    public String toString() {
        // Joins the four entries in declaration order with separator strings between them;
        // StringBuilder prints a null entry as "null".
        final StringBuilder content = new StringBuilder(StringDecoder2.decode(new byte[]{}, 177));
        content.append(contentEntry).append(StringDecoder.decode(new byte[]{}, 69));
        content.append(signingBlockEntry).append(StringDecoder2.decode(new byte[]{}, 32));
        content.append(centralDirEntry).append(StringDecoder.decode(new byte[]{}, 191));
        content.append(eocdEntry);
        return content.toString();
    }
}
