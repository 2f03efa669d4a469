/*
 * Stores an encrypted channel string inside the zip end-of-central-directory (EOCD) comment of an
 * APK, and reads, removes or digests it again. The trailer added after any existing comment is the
 * encrypted bytes, then a little-endian 2-byte length of those bytes, then the 6-byte
 * ApkMagic.MAGIC. Every reader starts from the file's last 6 bytes, checks the magic, reads the
 * length just before it and works backwards. Writing also rewrites the EOCD comment length so that
 * it covers the trailer, and removal restores that field and truncates the trailer. encrypt and
 * decrypt each parse a hex key string through hexToBytes and require it to give 16 bytes.
 */
package com.xiaomi.gamecenter.channel.stats;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.gamecenter.channel.st.qw.ApkPair;
import com.xiaomi.gamecenter.channel.st.qw.ApkZipInfo;
import com.xiaomi.gamecenter.channel.stats.zip.ApkZipException;

import protect.runtime.strings.decode.impl.StringDecoder;
import protect.runtime.strings.decode.impl.StringDecoder2;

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

public class ApkChannelComment {
    /**
     * Only toString reads these four pairs; nothing in this class assigns them.
     */
    public ValuePair header;
    public ValuePair payload;
    public ValuePair footer;
    public ValuePair extra;

    public ApkChannelComment() {
    }

    /**
     * Reads the trailer from the end. With a 1000-byte file and a stored length of 32, the magic
     * is read at 994, the length at 992 and the 32 encrypted bytes at 960..991, which are then
     * decrypted and decoded as text. Throws if the magic or a positive length is missing. Because
     * the length is read as a signed short, a stored value above 32767 comes back negative and is
     * rejected too.
     */
    public static String readChannelComment(File apkFile) throws Exception {
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(apkFile, StringDecoder2.decode(new byte[] {}, 208));
            long fileLength = r.length();

            // Now read the magic
            byte[] magic = new byte[6];

            r.seek(fileLength - magic.length);
            r.readFully(magic);
            if (!checkMagic(magic)) {
                throw new Exception(StringDecoder.decode(new byte[] {}, 137));
            }

            // The short before the magic holds the length of the encrypted channel data
            r.seek(fileLength - magic.length - 2);
            short totalChunkSize = readShortLE(r);
            if (0 >= totalChunkSize) {
                throw new Exception(StringDecoder.decode(new byte[] {}, 88));
            }

            r.seek(fileLength - magic.length - 2 - totalChunkSize);
            byte[] commentData = new byte[totalChunkSize];
            r.readFully(commentData);

            byte[] decrypData = decrypt(commentData);
            return new String(decrypData, StringDecoder2.decode(new byte[] {}, 80));
        } finally {
            if (r != null) {
                r.close();
            }
        }
    }

    /**
     * Hashes the APK as it would look with an empty zip comment. It skips the trailer (stored
     * length plus 8 bytes) and the 2-byte comment length field, then feeds two zero bytes in place
     * of that field. For a 1000-byte file with a stored length of 32, bytes 0..957 are hashed.
     * Returns null instead of throwing when the marker or a positive length is missing, and
     * returns the digest as text from IoUtils.toHex.
     */
    public static String digestFile(String apkFile, String digestAlg) throws IOException, NoSuchAlgorithmException {

        RandomAccessFile r = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[] {}, 188));
        long fileLength = r.length();

        // Now read the magic
        byte[] magic = new byte[6];

        r.seek(fileLength - magic.length);
        r.readFully(magic);
        if (!checkMagic(magic)) {
            r.close();
            return null;
        }

        r.seek(fileLength - magic.length - 2);
        short totalChunkSize = readShortLE(r);
        if (0 >= totalChunkSize) {
            r.close();
            return null;
        }

        r.seek(0);
        MessageDigest digest = MessageDigest.getInstance(digestAlg);
        byte buffer[] = new byte[8192];
        // Digest everything before the zip comment length field
        long actualLength = r.length() - (totalChunkSize + 6 + 4);
        long processed = 0;
        // read may return fewer bytes than asked, so processed counts what was actually read; an
        // early end of file stops the loop without an error.
        while (processed < actualLength) {
            long thisChunk = actualLength - processed;
            if (thisChunk > buffer.length) {
                thisChunk = buffer.length;
            }
            int rd = r.read(buffer, 0, (int) thisChunk);
            if (-1 == rd)
                break;
            processed += rd;
            digest.update(buffer, 0, rd);
        }
        // Stand-in for an empty zip comment length
        byte[] finalChunk = new byte[2];
        digest.update(finalChunk, 0, finalChunk.length);
        r.close();
        return IoUtils.toHex(digest.digest());
    }

    /**
     * Reads two bytes as a little-endian signed short, so only stored values 0..32767 come back
     * non-negative.
     */
    private static short readShortLE(DataInput d) throws IOException {
        byte[] buf = new byte[2];
        d.readFully(buf);
        ByteBuffer bb = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort(0);
    }

    /**
     * Writes the low 16 bits of v in little-endian order, the byte order the zip format uses; any
     * higher bits are dropped.
     */
    private static void writeShortLE(int v, DataOutput d) throws IOException {
        ByteBuffer bb = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) v);
        d.write(bb.array());
    }

    /**
     * Encrypts the channel string and appends it as a trailer to the EOCD comment. Rejects a
     * missing file or an empty string. Throws ApkZipException when ApkZipInfo.hasTrailingBytes
     * reports data after the EOCD record at the offset findEocd returned.
     */
    public static void writeChannelComment(File apkFile, String channelString) throws Exception {
        if (null == apkFile
                || !apkFile.exists()
                || !apkFile.isFile()
                || null == channelString
                || channelString.isEmpty()) {
            throw new Exception(StringDecoder.decode(new byte[] {}, 176) + apkFile
                    + StringDecoder.decode(new byte[] {}, 9) + channelString);
        }

        byte[] realData = encrypt(channelString);

        ValuePair info;
        if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
            RandomAccessFile ar = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[] {}, 245));
            info = ApkPair.findEocd(ar);
            if (ApkZipInfo.hasTrailingBytes(ar, ((Long) info.second()).longValue())) {
                throw new ApkZipException(StringDecoder.decode(new byte[] {}, 122));
            }
        } else {
            info = null;
        }

        // XXX : Note that we have to account for the magic length.
        if (22 == ((ByteBuffer) info.first()).remaining()) {
            RandomAccessFile aw = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[] {}, 159));
            aw.seek(apkFile.length() - 2);

            int bl = realData.length + 2;
            byte[] finalChunk = ApkMagic.MAGIC;
            writeShortLE(bl + 6, aw);
            aw.write(realData);
            writeShortLE(realData.length, aw);

            aw.write(finalChunk);
            aw.close();
        } else {
            // An existing comment of extra bytes is kept and the trailer is appended after it; if
            // the file already ends with the magic, nothing is written.
            if (!hasChannelMarker(apkFile)) {
                int extra = ApkZipInfo.readUnsignedShort((ByteBuffer) info.first(), 20);

                // The new comment length is extra + data + 2 + 6; for example, an existing 10-byte
                // comment and 32 encrypted bytes give 50.
                int bl = realData.length + extra + 2;
                byte[] finalChunk = ApkMagic.MAGIC;

                RandomAccessFile aw = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[] {}, 101));
                // XXX : Note that we have to account for the magic length.
                aw.seek((Long) info.second() + 22L - 2L);
                writeShortLE(bl + 6, aw);
                aw.seek((Long) info.second() + 22L + extra);

                aw.write(realData);
                writeShortLE(realData.length, aw);
                aw.write(finalChunk);
                aw.close();
            }
        }
    }

    /**
     * Encodes the string with the decoded charset name and encrypts it with the decoded
     * transformation; the hex key must parse to exactly 16 bytes. Every failure, including the key
     * checks, is printed and rethrown wrapped in a new Exception with the cause attached.
     */
    public static byte[] encrypt(String data) throws Exception {
        byte[] rawKey;
        try {
            rawKey = hexToBytes(StringDecoder2.decode(new byte[] {}, 99));
            if (null == rawKey) {
                System.out.print(StringDecoder2.decode(new byte[] {}, 84));
                throw new Exception(StringDecoder.decode(new byte[] {}, 80));
            }
            if (16 != rawKey.length) {
                throw new Exception(StringDecoder.decode(new byte[] {}, 240));
            }
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, StringDecoder.decode(new byte[] {}, 60));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, 224));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] result = cipher.doFinal(data.getBytes(StringDecoder.decode(new byte[] {}, 20)));
            return result;
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[] {}, 117));
            throw new Exception(StringDecoder2.decode(new byte[] {}, 72), e);
        }

    }

    /**
     * Mirrors encrypt, using decrypt mode and a separately stored key string. The same 16-byte and
     * wrapping rules apply, so a wrong key or a damaged trailer surfaces as a wrapped exception.
     */
    public static byte[] decrypt(byte[] data) throws Exception {
        byte[] rawKey;
        try {
            rawKey = hexToBytes(StringDecoder2.decode(new byte[] {}, 155));
            if (null == rawKey) {
                System.out.print(StringDecoder.decode(new byte[] {}, 17));
                throw new Exception(StringDecoder2.decode(new byte[] {}, 135));
            }
            if (16 != rawKey.length) {
                throw new Exception(StringDecoder2.decode(new byte[] {}, 156));
            }
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, StringDecoder.decode(new byte[] {}, 108));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[] {}, 96));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] result = cipher.doFinal(data);
            return result;
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(new byte[] {}, 115));
            throw new Exception(StringDecoder2.decode(new byte[] {}, 242), e);
        }
    }

    /**
     * Strips the trailer and restores the EOCD comment length, returning true; throws if the file,
     * the magic or a positive length is missing.
     */
    public static boolean removeChannelComment(File apkFile) throws Exception {
        if (null == apkFile || !apkFile.exists() || !apkFile.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[] {}, 51) + apkFile);
        }
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(apkFile, StringDecoder2.decode(new byte[] {}, 21));
            long fileLength = r.length();
            byte[] magic = new byte[6];
            r.seek(fileLength - magic.length);
            r.readFully(magic);
            if (!checkMagic(magic)) {
                throw new Exception(StringDecoder2.decode(new byte[] {}, 99));
            }

            r.seek(fileLength - magic.length - 2);
            short totalChunkSize = readShortLE(r);
            if (0 >= totalChunkSize) {
                throw new Exception(StringDecoder2.decode(new byte[] {}, 62));
            }

            // Give the zip comment back its length before the channel data, and cut that data off
            ValuePair eocd = ApkPair.findEocd(r);
            r.seek((Long) eocd.second() + 20);
            writeShortLE(((ByteBuffer) eocd.first()).remaining() - 22 - (totalChunkSize + 2 + magic.length), r);

            r.setLength(apkFile.length() - (totalChunkSize + 2 + magic.length));
            r.close();
            return true;
        } finally {
            if (null != r) {
                r.close();
            }
        }
    }

    /**
     * Compares the first six bytes against ApkMagic.MAGIC; an array of any other length is
     * rejected up front.
     */
    private static boolean checkMagic(byte[] magic) {
        if (magic.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (magic[i] != ApkMagic.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses pairs of hex digits into bytes; for example, "0aff" gives 0x0a and (byte) 0xff = -1.
     * An odd-length string returns null, and a non-hex pair throws NumberFormatException from
     * Integer.parseInt.
     */
    public static byte[] hexToBytes(String key) {
        int keylen = key.length();

        if (1 == keylen % 2) {
            return null;
        }

        int byteCount = keylen / 2;
        byte[] bytes = new byte[byteCount];

        for (int i = 0; i != byteCount; i++) {
            int l = i << 1;
            String hexPair = key.substring(l, l + 2);
            int j = Integer.parseInt(hexPair, 16);
            bytes[i] = (byte) j;
        }
        return bytes;
    }

    /**
     * Follows the same steps as removeChannelComment, but first calls readChannelComment and
     * discards its result. A trailer that cannot be read or decrypted therefore makes it throw
     * before the file is changed.
     */
    public static boolean clearChannelComment(File apkFile) throws Exception {
        if (null == apkFile || !apkFile.exists() || !apkFile.isFile()) {
            throw new Exception(StringDecoder2.decode(new byte[] {}, 16) + apkFile);
        }
        readChannelComment(apkFile);
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(apkFile, StringDecoder2.decode(new byte[] {}, 18));
            long fileLength = r.length();
            byte[] magic = new byte[6];
            r.seek(fileLength - magic.length);
            r.readFully(magic);
            if (!checkMagic(magic)) {
                throw new Exception(StringDecoder2.decode(new byte[] {}, 216));
            }

            r.seek(fileLength - magic.length - 2);
            short totalChunkSize = readShortLE(r);
            if (0 >= totalChunkSize) {
                throw new Exception(StringDecoder.decode(new byte[] {}, 157));
            }

            ValuePair eocd = ApkPair.findEocd(r);
            r.seek((Long) eocd.second() + 20);
            writeShortLE(((ByteBuffer) eocd.first()).remaining() - 22 - (totalChunkSize + 2 + magic.length), r);

            r.setLength(apkFile.length() - (totalChunkSize + 2 + magic.length));
            r.close();
            return true;
        } finally {
            if (null != r) {
                r.close();
            }
        }
    }

    /**
     * Returns true only when the jar has an entry under one decoded name and at least one entry
     * whose name matches a decoded regular expression; an IOException is printed and yields false.
     */
    public static boolean checkJarEntries(File apkFile) {
        try
        {
            JarFile jar = new JarFile(apkFile);
            JarEntry certFile = jar.getJarEntry(StringDecoder2.decode(new byte[] {}, 2));
            JarEntry certRSA = null;
            Enumeration<JarEntry> jarEntrys = jar.entries();
            while (jarEntrys.hasMoreElements()) {
                JarEntry entry = jarEntrys.nextElement();
                // Only the first matching entry is looked up, because the loop stops there.
                if (entry.getName().matches(StringDecoder.decode(new byte[] {}, 20))) {
                    certRSA = jar.getJarEntry(entry.getName());
                    break;
                }
            }
            if (certFile != null && certRSA != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports whether the file's last six bytes equal the magic, without checking the stored
     * length.
     */
    private static boolean hasChannelMarker(File apkFile) throws IOException {
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(apkFile, StringDecoder2.decode(new byte[] {}, 64));
            // Just read the magic
            byte[] magic = new byte[6];
            r.seek(r.length() - magic.length);
            r.readFully(magic);
            return checkMagic(magic);
        } finally {
            if (r != null) {
                r.close();
            }
        }
    }

    /**
     * Joins the four pairs with decoded labels; a null pair prints as null through string
     * concatenation.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[] {}, 119) + header + StringDecoder2.decode(new byte[] {}, 92)
                + payload + StringDecoder2.decode(new byte[] {}, 242) + footer
                + StringDecoder.decode(new byte[] {}, 145) + extra;
    }
}
