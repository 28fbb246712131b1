/*
 * Computes a hex digest of a ZIP-based APK as it would read with one entry dropped from the
 * signing block that sits just before the central directory. computeDigest finds the
 * end-of-central-directory record, checks the block's footer and size fields, and loads the
 * content, block and central directory regions. It then uses parseIdValuePairs and
 * encodeSigningBlock to rebuild the block without that entry. Finally it streams the file through
 * a MessageDigest, feeding the rebuilt block in place of the stored one and a recomputed central
 * directory offset in place of the four EOCD bytes that hold it.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.xiaomi.gamecenter.channel.signing.util.HexEncoder;
import com.xiaomi.gamecenter.channel.signing.zip.BufferSlicer;
import com.xiaomi.gamecenter.channel.signing.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.signing.zip.SignatureFormatException;
import com.xiaomi.gamecenter.channel.signing.zip.ZipStructureChecks;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringUnmasker;

public class SigningBlockDigester {
	private final ByteBuffer contentBuffer;
	private final long signingBlockOffset;
	private final long centralDirOffset;
	private final long eocdOffset;
	private final ByteBuffer eocdBuffer;

	/**
	 * Stores the regions and offsets as given, without checking them.
	 */
	public SigningBlockDigester(ByteBuffer contentBuffer, long signingBlockOffset, long centralDirOffset,
			long eocdOffset, ByteBuffer eocdBuffer) {
		this.contentBuffer = contentBuffer;
		this.signingBlockOffset = signingBlockOffset;
		this.centralDirOffset = centralDirOffset;
		this.eocdOffset = eocdOffset;
		this.eocdBuffer = eocdBuffer;
	}

	/**
	 * Digests the APK as if the entry with ID 1296648281 were absent from its signing block,
	 * with the central directory offset in the EOCD adjusted to the shrunken block.
	 * Returns null if the file does not exist or the block has no such entry.
	 */
	public static String computeDigest(String path, String digestAlgorithm)
			throws SignatureFormatException, IOException, NoSuchAlgorithmException {
		byte[] signingBlockNew;
		int contentBufferOffset;
		long signingBlockBufferOffset;
		long centralDirOffset;
		int cdOffsetInEocd;
		File f = new File(path);
		if (!f.exists()) {
			return null;
		}
		RandomAccessFile file = new RandomAccessFile(f, StringDecoder.decodeString(new byte[]{}, 167));
		OffsetBuffer eocd, signingBlockEntry, centralDirEntry, contentEntry;
		try {
			eocd = EocdLocator.findEndOfCentralDirectory(file);
			ByteBuffer eocdBuffer = (ByteBuffer) eocd.getBuffer();
			long eocdBufferOffset = ((Long) eocd.getOffset()).longValue();
			// ZIP64 archives are rejected because the offsets below are read from the 32-bit EOCD
			// fields.
			if (ZipStructureChecks.isZip64EocdLocatorPresent(file, eocdBufferOffset)) {
				throw new SignatureFormatException(
						StringUnmasker.decodeString(new byte[]{}, 236));
			}
			long centralDirOffset2 = ZipStructureChecks.getCentralDirOffset(eocdBuffer);
			if (centralDirOffset2 > eocdBufferOffset) {
				throw new SignatureFormatException(
						new StringBuilder().append(StringUnmasker.decodeString(new byte[]{}, 5)).append(centralDirOffset2)
								.append(StringUnmasker.decodeString(new byte[]{}, 149)).append(eocdBufferOffset).toString());
			}
			long centralDirEnd = centralDirOffset2 + ZipStructureChecks.getCentralDirSize(eocdBuffer);
			// The signing block can only be found by reading backwards from the central directory,
			// so the directory must end exactly where the EOCD record starts.
			if (centralDirEnd != eocdBufferOffset) {
				throw new SignatureFormatException(
						StringUnmasker.decodeString(new byte[]{}, 170));
			}
			// 32 bytes is the smallest room for the leading 8-byte size field plus the 24-byte
			// footer read next.
			if (centralDirOffset2 < 32) {
				throw new SignatureFormatException(
						new StringBuilder().append(StringUnmasker.decodeString(new byte[]{}, 97)).append(centralDirOffset2).toString());
			}
			// The footer holds the block size in bytes 0 to 7 and the 16-byte magic after it.
			ByteBuffer footer = ByteBuffer.allocate(24);
			footer.order(ByteOrder.LITTLE_ENDIAN);
			file.seek(centralDirOffset2 - ((long) footer.capacity()));
			file.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
			// signing block magic
			if (footer.getLong(8) != 2334950737559900225L
					|| footer.getLong(16) != 3617552046287187010L) {
				throw new SignatureFormatException(
						StringUnmasker.decodeString(new byte[]{}, 129));
			}
			long signingBlockSize = footer.getLong(0);
			// The stored size excludes the leading 8-byte size field, so capping it at 2147483639
			// keeps 8 + size within an int for the allocation below.
			if (signingBlockSize < ((long) footer.capacity()) || signingBlockSize > 2147483639) {
				throw new SignatureFormatException(
						new StringBuilder().append(StringUnmasker.decodeString(new byte[]{}, 190)).append(signingBlockSize).toString());
			}
			int totalSize = (int) (8 + signingBlockSize);
			// Example: a central directory at 50000 and a stored size of 4088 give totalSize 4096
			// and a block starting at 45904.
			long signingBlockOffset = centralDirOffset2 - ((long) totalSize);
			if (signingBlockOffset < 0) {
				throw new SignatureFormatException(
						new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 101)).append(signingBlockOffset)
								.toString());
			}
			ByteBuffer signingBlock = ByteBuffer.allocate(totalSize);
			signingBlock.order(ByteOrder.LITTLE_ENDIAN);
			file.seek(signingBlockOffset);
			file.readFully(signingBlock.array(), signingBlock.arrayOffset(), signingBlock.capacity());
			long sizeAtEnd = signingBlock.getLong(0);
			// The leading size field must match the copy in the footer, or the region is not a
			// well-formed block.
			if (sizeAtEnd != signingBlockSize) {
				throw new SignatureFormatException(
						new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 165)).append(sizeAtEnd)
								.append(StringDecoder.decodeString(new byte[]{}, 169)).append(signingBlockSize).toString());
			}
			signingBlockEntry = OffsetBuffer.of(signingBlock, Long.valueOf(signingBlockOffset));
			centralDirEntry = OffsetBuffer.of(readRegion(file, centralDirOffset2, (int) (eocdBufferOffset - centralDirOffset2)),
					Long.valueOf(centralDirOffset2));
			long contentBufferOffset2 = 0;
			// The content region runs from the start of the file up to the signing block offset.
			contentEntry = OffsetBuffer.of(readRegion(file, contentBufferOffset2, (int) ((Long) signingBlockEntry.getOffset()).longValue()),
					Long.valueOf(contentBufferOffset2));
		} finally {
			file.close();
		}
		ChannelWriter sections = new ChannelWriter();

		sections.contentEntry = contentEntry;
		sections.signingBlockEntry = signingBlockEntry;
		sections.centralDirEntry = centralDirEntry;
		sections.eocdEntry = eocd;
		Map<Integer, ByteBuffer> idValues = parseIdValuePairs((ByteBuffer) signingBlockEntry.getBuffer());
		if (!idValues.containsKey(-262969152)){
			throw new SignatureFormatException(
					StringUnmasker.decodeString(new byte[]{}, 184));
		}
		// A block with no such entry yields null and no digest; a block without the other required
		// ID is an error instead.
		if (!idValues.containsKey(1296648281))
			return null;
		idValues.remove(1296648281);

		// The map still holds the required ID checked above, so it is never empty here and
		// encodeSigningBlock will not throw.
		signingBlockNew = encodeSigningBlock(idValues).array();

		// Length of the content region, which is also the file offset where the stored signing
		// block begins.
		contentBufferOffset = ((ByteBuffer) sections.contentEntry.getBuffer()).remaining()+0;

		// Full length of the stored block including its leading size field, as its buffer position
		// is still zero after the read.
		signingBlockBufferOffset = ((ByteBuffer) sections.signingBlockEntry.getBuffer()).remaining();

		centralDirOffset = ((Long) sections.centralDirEntry.getOffset()).longValue();

		// In the EOCD record the central directory offset is the 4-byte field at byte 16.
		cdOffsetInEocd = ((Long) sections.eocdEntry.getOffset()).intValue() + 16;


		RandomAccessFile in = new RandomAccessFile(path, StringDecoder.decodeString(new byte[]{}, 114));

		byte[] buffer = new byte[8192];

		long apkSize = in.length();
		int position = 0;
		boolean contentNotFinished = false;
		boolean signingNotFinished = false;
		boolean eOcdNotFinished = false;
		boolean eocdOffsetPatched = false;

		MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);

		// Despite their names, the three NotFinished flags turn true once their region has been
		// read up to its boundary. Each read is clipped so it stops exactly at the end of the
		// content region, then at the EOCD offset field, and the next pass inserts the replacement
		// data there.
		while (((long)position)< apkSize){
			// Content is done, so the rebuilt block is digested instead of the stored one, and
			// position jumps by the stored block's length to line up with the file pointer at the
			// central directory.
			if (contentNotFinished && !signingNotFinished){
				messageDigest.update(signingBlockNew);
				in.seek(centralDirOffset);
				position+=signingBlockBufferOffset;
				signingNotFinished=true;
			}

			if (eOcdNotFinished && !eocdOffsetPatched){
				// central directory offset shifted by the size change of the signing block
				int cdOffsetWithSignBlock = (int) (((Long) sections.centralDirEntry.getOffset()).longValue() - (signingBlockBufferOffset - signingBlockNew.length));
				// Written little-endian, as ZIP stores the field.
				byte[] x = new byte[] { (byte) cdOffsetWithSignBlock, (byte) (cdOffsetWithSignBlock >> 8),
                        (byte) (cdOffsetWithSignBlock >> 16), (byte) (cdOffsetWithSignBlock >>> 24) };
				messageDigest.update(x);
				// Skips the four original offset bytes so they never reach the digest.
				in.skipBytes(4);
				position+=4;
				eocdOffsetPatched=true;
			}

			long size;

			// A chunk that would cross the content boundary is shortened to end exactly at it.
			if (!contentNotFinished && position + 8192 > contentBufferOffset) {
				contentNotFinished = true;
				size = contentBufferOffset - position;
			} else {
				if (!eOcdNotFinished && position + 8192 > cdOffsetInEocd) {
					eOcdNotFinished = true;
					size = cdOffsetInEocd - position;
				} else {
					size = apkSize - position;
					if (size > 8192) {
						size = 8192;
					}
				}
			}

			// A read of fewer bytes than asked only advances position by what was read.
			int read = in.read(buffer,0, (int) size);
			if (read == -1) {
				break;
			}
			position+=read;
			messageDigest.update(buffer, 0, read);
		}

		in.close();

		byte[] result = messageDigest.digest();
		return HexEncoder.encode(result);

	}

	private static ByteBuffer readRegion(RandomAccessFile fileRead, long offset, int length) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(length);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		fileRead.seek(offset);
		fileRead.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
		return buffer;
	}

	/**
	 * Builds a signing block laid out as a size field, the length-prefixed ID and value pairs in
	 * map order, the size again, and the magic. An empty or null map is rejected.
	 */
	private static ByteBuffer encodeSigningBlock(Map<Integer, ByteBuffer> pairs) {
		if ((pairs == null) || (pairs.isEmpty())) {
			throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 175));
		}
		// 24 counts the trailing size field and the 16-byte magic; the leading size field is not
		// counted in the size.
		long resultSize = 24;
		for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
			// Each pair takes an 8-byte length, a 4-byte ID and its value bytes.
			resultSize += 8 + 4 + pair.getValue().remaining();
		}
		// Example: one pair with a 10-byte value gives resultSize 24 + 22 = 46 and a 54-byte
		// buffer.
		ByteBuffer buffer = ByteBuffer.allocate((int) (8 + resultSize));
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putLong(resultSize);
		for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
			ByteBuffer value = (ByteBuffer) pair.getValue();
			// The pair length counts the ID plus the value, not the length field itself.
			buffer.putLong(4 + value.remaining());
			buffer.putInt(((Integer) pair.getKey()).intValue());
			buffer.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
		}
		buffer.putLong(resultSize);
		// signing block magic
		buffer.putLong(2334950737559900225L);
		buffer.putLong(3617552046287187010L);
		// The buffer must be filled exactly, or the size arithmetic above disagrees with what was
		// written.
		if (buffer.remaining() > 0) {
			throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 209));
		}
		((Buffer) buffer).flip();
		return buffer;
	}

	/**
	 * Splits the pairs area of a signing block into an insertion-ordered map from ID to value
	 * slice. Repeated IDs keep the last value but the first position.
	 */
	private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer signingBlock)
			throws SignatureFormatException {
		if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
			throw new IllegalArgumentException(
					StringUnmasker.decodeString(new byte[]{}, 254));
		}
		// The pairs lie between the leading 8-byte size field and the trailing size field and
		// magic.
		int idValuePairsSize = signingBlock.capacity() - 8 - 16;
		ByteBuffer idValuePairs = BufferSlicer.slice(signingBlock, 8, idValuePairsSize);
		Map<Integer, ByteBuffer> result = new LinkedHashMap();
		int numPairs = 0;
		while (idValuePairs.hasRemaining()) {
			numPairs++;
			if (idValuePairs.remaining() < 8) {
				throw new SignatureFormatException(
						new StringBuilder().append(StringUnmasker.decodeString(new byte[]{}, 171)).append(numPairs)
								.toString());
			}
			long pairSizeLong = idValuePairs.getLong();
			// A pair must at least hold its 4-byte ID, and its length must fit in an int.
			if ((pairSizeLong < 4) || (pairSizeLong > 2147483647L)) {
				throw new SignatureFormatException(StringUnmasker.decodeString(new byte[]{}, 70)
						+ numPairs + StringUnmasker.decodeString(new byte[]{}, 249) + pairSizeLong);
			}
			int pairSize = (int) pairSizeLong;
			int pairEndIndex = idValuePairs.position() + pairSize;
			// A pair may not run past the end of the pairs area.
			if (pairSize > idValuePairs.remaining()) {
				throw new SignatureFormatException(
						new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 191)).append(numPairs)
								.append(StringUnmasker.decodeString(new byte[]{}, 153)).append(pairSize)
								.append(StringUnmasker.decodeString(new byte[]{}, 29))
								.append(idValuePairs.remaining()).toString());
			}
			int id = idValuePairs.getInt();

			// The value is the pair length minus the 4-byte ID just read.
			ByteBuffer value = BufferSlicer.readSlice(idValuePairs, pairSize - 4);
			result.put(Integer.valueOf(id), value);
			((Buffer) idValuePairs).position(pairEndIndex);
		}
		// An area with no pairs is rejected, so callers always get at least one entry.
		if (result.isEmpty()) {
			throw new SignatureFormatException(
					new StringBuilder().append(StringUnmasker.decodeString(new byte[]{}, 6)).append(numPairs)
							.toString());
		}
		return result;
	}
}
