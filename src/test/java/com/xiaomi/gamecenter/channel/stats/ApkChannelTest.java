/*
 * Builds a one-entry zip with a chosen archive comment and checks the helpers that locate and read
 * the ZIP end-of-central-directory record. It also checks that the digest and channel-comment
 * readers return null for a missing file and throw IllegalArgumentException for this plain zip.
 */
package com.xiaomi.gamecenter.channel.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.st.qw.ApkPair;
import com.xiaomi.gamecenter.channel.st.qw.ApkZipInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApkChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The entry holds 100 zero bytes; the comment is set before the stream closes because it is
     * written into the end record.
     */
    private File zipWithComment(String comment) throws Exception {
        File f = tmp.newFile("game.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[100]);
            out.closeEntry();
            out.setComment(comment);
        }
        return f;
    }

    @Test
    public void endOfCentralDirectoryIsFoundBehindAComment() throws Exception {
        File f = zipWithComment("channel-comment");
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            ValuePair<ByteBuffer, Long> eocd = ApkPair.findEocd(raf);
            // The end record is 22 fixed bytes plus the comment, so it starts at length - 22 - 15
            // for the 15-character "channel-comment".
            assertEquals(f.length() - 22 - "channel-comment".length(), (long) eocd.getSecond());
            assertEquals((long) eocd.second(),
                    ApkZipInfo.centralDirOffset(eocd.first()) + ApkZipInfo.centralDirSize(eocd.first()));
            // Bytes 20-21 of the end record hold the comment length in the ZIP format, so the
            // unsigned short read there must be 15.
            assertEquals("channel-comment".length(), ApkZipInfo.readUnsignedShort(eocd.first(), 20));
        }
    }

    @Test
    public void digestAndChannelReadStopAtTheStrippedFileMode() throws Exception {
        File f = zipWithComment("");
        // A path that does not exist makes computeFileDigest return null instead of throwing.
        assertNull(ApkDigest.computeFileDigest(new File(tmp.getRoot(), "missing.apk").getPath(), "SHA-1"));
        assertThrows(IllegalArgumentException.class, () -> ApkDigest.computeFileDigest(f.getPath(), "SHA-1"));
        assertThrows(IllegalArgumentException.class, () -> ApkChannelComment.readChannelComment(f));
    }
}
