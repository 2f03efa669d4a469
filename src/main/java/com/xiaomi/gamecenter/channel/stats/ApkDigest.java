/*
 * Computes a hex digest of an APK file as if one key-value pair were dropped from its signing
 * block, without rewriting the file. computeFileDigest finds the end-of-central-directory record
 * (EOCD) and the signing block, checks that their offsets and sizes agree, and splits the block
 * into pairs with parsePairs. It removes the pair under key 1296648281 and rebuilds the block with
 * serializePairs. It then streams the file through a MessageDigest, hashing the rebuilt block in
 * place of the original and a corrected central directory offset in place of the stored one.
 */
package com.xiaomi.gamecenter.channel.stats;

import com.xiaomi.gamecenter.channel.st.qw.ApkBufferUtil;
import com.xiaomi.gamecenter.channel.st.qw.ApkPair;
import com.xiaomi.gamecenter.channel.st.qw.ApkSignatureException;
import com.xiaomi.gamecenter.channel.st.qw.ApkZipInfo;
import com.xiaomi.ad.common.io.IoUtils;

import strguard.core.core.codec.codec.StringDecoder;
import strguard.core.core.codec.codec.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Instances only hold the five values passed to the constructor; the digest path uses static
 * methods alone.
 */
public class ApkDigest {
    private final ByteBuffer contents;
    private final long blockOffset;
    private final long blockSize;
    private final long centralDirOffset;
    private final ByteBuffer centralDir;

    public ApkDigest(ByteBuffer contents,
                           long blockOffset, long blockSize,
                           long centralDirOffset,
                           ByteBuffer centralDir) {
        this.contents = contents;
        this.blockOffset = blockOffset;
        this.blockSize = blockSize;
        this.centralDirOffset = centralDirOffset;
        this.centralDir = centralDir;
    }

    /**
     * Returns null when the file does not exist or the block lacks key 1296648281. Throws
     * ApkSignatureException when a layout check fails or key -262969152 is absent. The algorithm
     * name reaches MessageDigest.getInstance only after the block has been read and parsed.
     */
    public static String computeFileDigest(String filename, String algorithm) throws ApkSignatureException,
            IOException, NoSuchAlgorithmException {
        File srcFile = new File(filename);
        if (!srcFile.exists()) {
            return null;
        }

        RandomAccessFile srcRaf = new RandomAccessFile(srcFile, StringDecoder2.decode(new byte[]{}, 117));

        try {
            ValuePair eocdAndOffsetInFile = ApkPair.findEocd(srcRaf);
            ByteBuffer eocd = (ByteBuffer) eocdAndOffsetInFile.getFirst();
            long eocdOffset = (Long) eocdAndOffsetInFile.getSecond();
            if (ApkZipInfo.hasTrailingBytes(srcRaf, eocdOffset)) {
                throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 133));
            }

            long cdStartOffset = ApkZipInfo.centralDirOffset(eocd);
            if (cdStartOffset > eocdOffset) {
                throw new ApkSignatureException(StringDecoder.decode(new byte[]{}, 253)
                        +  cdStartOffset + StringDecoder2.decode(new byte[]{}, 152)
                        +  eocdOffset);
            }
            long cdSizeBytes = ApkZipInfo.centralDirSize(eocd);
            // The central directory must end exactly where the EOCD starts, because the digest
            // loop copies every byte from cdOffset up to the EOCD offset field unchanged.
            if (cdStartOffset + cdSizeBytes != eocdOffset) {
                throw new ApkSignatureException(StringDecoder.decode(new byte[]{}, 0));
            }

            // 32 bytes is the least room a signing block can take: an 8-byte leading size plus the
            // 24-byte footer read next.
            if (cdStartOffset < 32L) {
                throw new ApkSignatureException(StringDecoder.decode(new byte[]{}, 47)
                        +  cdStartOffset);
            }

            ByteBuffer footer = ByteBuffer.allocate(24);

            footer.order(ByteOrder.LITTLE_ENDIAN);
            // The footer is the last 24 bytes before the central directory: an 8-byte block size
            // at index 0, then the two 8-byte halves of the signing block magic at 8 and 16.
            srcRaf.seek(cdStartOffset - footer.capacity());
            srcRaf.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            if ((footer.getLong(8) != 2334950737559900225L)
                    || (footer.getLong(16) != 3617552046287187010L)) {
                throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 170));
            }
            long apkSigBlockSizeInFooter = footer.getLong(0);
            // The upper bound keeps 8 plus the size within int range for the allocation below; the
            // lower bound requires room for at least the footer.
            if ((apkSigBlockSizeInFooter < footer.capacity())
                    || (apkSigBlockSizeInFooter > Integer.MAX_VALUE - 8)) {
                throw new ApkSignatureException(StringDecoder.decode(new byte[]{}, 184)
                        +  apkSigBlockSizeInFooter);
            }
            // The stored size leaves out the leading 8-byte size field, so the whole block is 8
            // bytes longer; e.g. a stored size of 4088 gives 4096 bytes starting at cdStartOffset
            // - 4096.
            int totalSize = (int) (8 + apkSigBlockSizeInFooter);
            long apkSigBlockOffset = cdStartOffset - totalSize;
            if (apkSigBlockOffset < 0) {
                throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 255)
                        +  apkSigBlockOffset);
            }
            ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
            apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
            srcRaf.seek(apkSigBlockOffset);
            srcRaf.readFully(apkSigBlock.array(), apkSigBlock.arrayOffset(), apkSigBlock.capacity());
            long apkSigBlockSizeInHeader = apkSigBlock.getLong(0);
            // A mismatch means the bytes at apkSigBlockOffset do not start the same block the
            // footer describes.
            if (apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
                throw new ApkSignatureException(StringDecoder.decode(new byte[]{}, 93)
                        +  apkSigBlockSizeInHeader
                        + StringDecoder.decode(new byte[]{}, 216)
                        +  apkSigBlockSizeInFooter);
            }

            // header holds the block and its file offset, payload the bytes before the block (only
            // its length is used below), footer the central directory bytes and offset, extra the
            // EOCD buffer and its offset.
            ApkChannelComment apkChannelComment = new ApkChannelComment();
            apkChannelComment.header = ValuePair.create(apkSigBlock, apkSigBlockOffset);
            long bodyOffset = ((Long) apkChannelComment.header.getSecond()).longValue();
            apkChannelComment.payload = ValuePair.create(readRange(srcRaf, 0, (int) bodyOffset), 0L);
            apkChannelComment.footer = ValuePair.create(readRange(srcRaf, cdStartOffset, (int) (eocdOffset - cdStartOffset)), cdStartOffset);
            apkChannelComment.extra = eocdAndOffsetInFile;
            Map<Integer, ByteBuffer> pairs = parsePairs((ByteBuffer) apkChannelComment.header.getFirst());
            // A block without key -262969152 is rejected, while a block lacking key 1296648281 has
            // nothing to remove and yields null rather than a digest.
            if (!pairs.containsKey(-262969152)) {
                throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 184));
            }
            if (!pairs.containsKey(1296648281)) {
                return null;
            }
            // The other pairs keep their order because parsePairs fills a LinkedHashMap, so the
            // rebuilt block differs from the original only by the removed pair. Key -262969152 is
            // still present, so serializePairs never gets an empty map here.
            pairs.remove(Integer.valueOf(1296648281));

            ByteBuffer source = serializePairs(pairs);
            byte[] dest = source.array();

            // apkSigTreePos is the file offset where the old block begins and sigBlockSize is its
            // full length.
            int apkSigTreePos = ((ByteBuffer) apkChannelComment.payload.getFirst()).remaining();
            long sigBlockSize = ((ByteBuffer) apkChannelComment.header.getFirst()).remaining();
            long cdOffset = (Long) apkChannelComment.footer.getSecond();
            // EOCD中记录中央目录偏移的位置
            int cdOffsetFieldPos = (int) ((Long) apkChannelComment.extra.getSecond()).longValue() + 2 * 8;

            RandomAccessFile file = new RandomAccessFile(filename, StringDecoder.decode(new byte[]{}, 125));
            byte[] buffer = new byte[8192];
            long fileLength = file.length();
            int offset = 0;
            int bufferOffset = 0;
            boolean updateApkTree = false;
            boolean updateEocd = false;
            int idx = 0;
            int end = 0;
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);


            // 处理apk文件数据


            while (idx < fileLength) {
                // 用去掉条目后的签名块代替原签名块
                if ((offset != 0) && (!updateApkTree)) {
                    // Runs once, on the pass after reading stopped at apkSigTreePos. The rebuilt
                    // block is hashed instead of the old one, idx jumps by the old block's length,
                    // and the file moves to the central directory, so idx again matches the file
                    // position.
                    messageDigest.update(dest);
                    idx = (int) (idx + sigBlockSize);
                    file.seek(cdOffset);
                    updateApkTree = true;
                }

                // 写入按新签名块大小修正后的中央目录偏移
                if ((end !=0)&&(!updateEocd)) {
                    // The new offset is the old one minus how much the block shrank;
                    // source.remaining() is the rebuilt block's full length, since only its
                    // backing array was read. E.g. old block 4096, rebuilt 3072 and old offset
                    // 100000 give 98976, hashed little-endian in place of the 4 skipped file
                    // bytes.
                    int len = (int)((Long)apkChannelComment.footer.getSecond() - (sigBlockSize - source.remaining()));
                    byte[] b = new byte[4];
                    b[0] = (byte)len;
                    b[1] = (byte)(len >> 8);
                    b[2] = (byte)(len >> 16);
                    b[3] = (byte)(len >>> 24);
                    messageDigest.update(b);
                    file.skipBytes(4);
                    idx += 4;
                    updateEocd = true;
                }

                // A read normally takes up to 8192 bytes but is cut short to end exactly at the
                // block start, and later at the EOCD offset field, so the two substitutions above
                // land on exact positions.
                if ((offset == 0) && (idx + 8192 > apkSigTreePos)) {
                    offset = 1;
                    bufferOffset = apkSigTreePos - idx;
                } else if ((end == 0) && (idx + 8192 > cdOffsetFieldPos)) {
                    end = 1;
                    bufferOffset = cdOffsetFieldPos - idx;
                } else {
                    long bufferPos = fileLength - idx;
                    if (bufferPos > 8192) {
                        bufferPos = 8192;
                    }
                    bufferOffset = (int)bufferPos;
                }

                // A short read still works because idx advances by the count actually read; -1
                // ends the loop at end of file.
                int result = file.read(buffer, 0, bufferOffset);
                if (result == -1) break;
                idx += result;
                messageDigest.update(buffer, 0, result);
            }
            file.close();
            byte[] digest = messageDigest.digest();
            return IoUtils.toHex(digest);
        } finally {
            srcRaf.close();
        }
    }

    /**
     * Returns a little-endian buffer at position 0 holding exactly length bytes from offset;
     * readFully throws EOFException if the file ends first.
     */
    private static ByteBuffer readRange(RandomAccessFile file, long offset, int length) throws IOException {
        ByteBuffer result = ByteBuffer.allocate(length);
        result.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }

    /**
     * Lays out the pairs in the same block form that parsePairs reads. resultSize counts the 24
     * trailing bytes plus 12 bytes and the value for each pair, and the buffer adds the 8-byte
     * leading size; e.g. one 10-byte value gives resultSize 46 and a 54-byte buffer. Values are
     * copied from their backing arrays starting at their current positions, so each must be
     * array-backed.
     */
    private static ByteBuffer serializePairs(Map<Integer, ByteBuffer> pairs) {
        if ((pairs == null) || pairs.isEmpty()) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 28));
        }
        long resultSize = 24;
        Iterator localIterator = pairs.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            resultSize += 8 + 4 + ((ByteBuffer)localEntry.getValue()).remaining();
        }
        ByteBuffer result = ByteBuffer.allocate((int)(8 + resultSize));
        result.order(ByteOrder.LITTLE_ENDIAN);

        // 第1个8个字节，用于存储 resultSize的大小，并且在最后也需要存储resultSize
        result.putLong(resultSize);

        // 写入键值对
        for (Map.Entry localEntry : pairs.entrySet()) {
            ByteBuffer value = (ByteBuffer) localEntry.getValue();

            // key和value的size，占8个字节，这个size包含了key的4个字节
            long valueSize = 4 + value.remaining();
            result.putLong(valueSize);
            // 写入key
            long key = ((Integer) localEntry.getKey()).intValue();
            result.putInt((int) key);
            // 写入value
            result.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        // 在魔数之前再写入一次resultSize
        result.putLong(resultSize);
        // 写入签名块魔数的低8个字节
        result.putLong(2334950737559900225L);
        // 写入签名块魔数的高8个字节，即最后8个字节
        result.putLong(3617552046287187010L);
        // Any bytes left over mean the size sum above and the writes have fallen out of step.
        if (result.remaining() > 0) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 73));
        }
        // Flipping sets position 0 and the limit to the full length, which computeFileDigest
        // relies on through both array() and remaining().
        result.flip();
        return result;
    }

    /**
     * Parses a whole signing block into a key-to-value map in file order. Each pair is an 8-byte
     * length that counts the 4-byte key, then the key and the value. A length below 4, above
     * Integer.MAX_VALUE or past the remaining bytes throws. A repeated key overwrites the earlier
     * value but keeps the first one's place in the map.
     */
    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer block) throws ApkSignatureException {
        if (block.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 139));
        }
        // 跳过开头的8个字节和末尾的24个字节
        ByteBuffer pairs = ApkBufferUtil.slice(block,
                8, block.capacity() - 8 - 16);
        Map<Integer, ByteBuffer> result = new LinkedHashMap();
        int pairIndex = 0;
        while (pairs.hasRemaining()) {
            pairIndex++;
            if (pairs.remaining() < 8) {
                throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 104)
                        +  pairIndex);
            }
            // 读取长度
            long bodySize = pairs.getLong();
            if ((bodySize < 4) || (bodySize > Integer.MAX_VALUE)) {
                throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 66)
                        +  pairIndex
                        + StringDecoder2.decode(new byte[]{}, 201)
                        +  bodySize);
            }
            // 跳过key和value，直接到下一个pair
            int nextPos = pairs.position() + (int) bodySize;
            if (bodySize > pairs.remaining()) {
                throw new ApkSignatureException(StringDecoder.decode(new byte[]{}, 235)
                        +  pairIndex
                        + StringDecoder.decode(new byte[]{}, 231)
                        +  bodySize
                        + StringDecoder.decode(new byte[]{}, 148)
                        +  pairs.remaining());
            }
            // 读取key
            Integer key = Integer.valueOf(pairs.getInt());
            // 读取value
            ByteBuffer value = ApkBufferUtil.readSlice(pairs, (int) (bodySize - 4));
            result.put(key, value);

            // The position is set from the declared length rather than from wherever readSlice
            // leaves it, so the next pair starts bodySize bytes after this pair's length field.
            pairs.position(nextPos);
        }
        // An empty pair region, where the loop never runs and pairIndex stays 0, is treated as an
        // error.
        if (result.isEmpty()) {
            throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 44)
                    +  pairIndex);
        }
        return result;
    }
}
