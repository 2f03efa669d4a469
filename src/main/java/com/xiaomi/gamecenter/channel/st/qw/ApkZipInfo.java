package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkZipInfo {
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    public static boolean hasTrailingBytes(RandomAccessFile raf, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        raf.seek(locatorOffset);
        byte[] sig = new byte[4];
        raf.readFully(sig);
        return ByteBuffer.wrap(sig).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long centralDirOffset(ByteBuffer eocd) {
        return readUnsignedInt(eocd, 16);
    }

    public static long centralDirSize(ByteBuffer eocd) {
        return readUnsignedInt(eocd, 12);
    }

    public static int readUnsignedShort(ByteBuffer buf, int offset) {
        return buf.order(ByteOrder.LITTLE_ENDIAN).getShort(buf.position() + offset) & 0xffff;
    }

    static long readUnsignedInt(ByteBuffer buf, int offset) {
        return buf.order(ByteOrder.LITTLE_ENDIAN).getInt(buf.position() + offset) & 0xffffffffL;
    }
}
