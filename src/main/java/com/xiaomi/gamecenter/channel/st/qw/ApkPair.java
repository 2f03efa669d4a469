package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.stats.ValuePair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkPair {
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int MAX_COMMENT_SIZE = 0xffff;

    public static ValuePair<ByteBuffer, Long> findEocd(RandomAccessFile raf) throws IOException {
        long fileSize = raf.length();
        if (fileSize < EOCD_SIZE) {
            throw new IOException("not a zip file: " + fileSize + " bytes");
        }
        int maxComment = (int) Math.min(MAX_COMMENT_SIZE, fileSize - EOCD_SIZE);
        ByteBuffer buf = ByteBuffer.allocate(EOCD_SIZE + maxComment).order(ByteOrder.LITTLE_ENDIAN);
        long bufOffset = fileSize - buf.capacity();
        raf.seek(bufOffset);
        raf.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        for (int commentLength = 0; commentLength <= maxComment; commentLength++) {
            int pos = buf.capacity() - EOCD_SIZE - commentLength;
            if (buf.getInt(pos) == EOCD_SIGNATURE && (buf.getShort(pos + 20) & 0xffff) == commentLength) {
                ByteBuffer eocd = ApkBufferUtil.slice(buf, pos, buf.capacity());
                return ValuePair.create(eocd, bufOffset + pos);
            }
        }
        throw new IOException("end of central directory not found");
    }
}
