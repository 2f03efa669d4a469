package com.xiaomi.gamecenter.channel.stats.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ApkZipInfo {
    public static boolean isUnsupportedArchive(RandomAccessFile raf, long eocdOffset) throws IOException {
        return com.xiaomi.gamecenter.channel.st.qw.ApkZipInfo.hasTrailingBytes(raf, eocdOffset);
    }

    public static int readUnsignedShort(ByteBuffer buf, int offset) {
        return com.xiaomi.gamecenter.channel.st.qw.ApkZipInfo.readUnsignedShort(buf, offset);
    }
}
