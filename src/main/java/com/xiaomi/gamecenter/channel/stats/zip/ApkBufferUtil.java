package com.xiaomi.gamecenter.channel.stats.zip;

import com.xiaomi.gamecenter.channel.st.qw.ApkPair;
import com.xiaomi.gamecenter.channel.stats.ValuePair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ApkBufferUtil {
    public static ValuePair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
        return ApkPair.findEocd(raf);
    }
}
