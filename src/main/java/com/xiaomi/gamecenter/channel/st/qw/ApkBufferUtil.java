package com.xiaomi.gamecenter.channel.st.qw;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkBufferUtil {
    public static ByteBuffer slice(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("slice " + start + ".." + end + " of " + source.capacity());
        }
        int limit = source.limit();
        int position = source.position();
        try {
            source.position(0);
            source.limit(end);
            source.position(start);
            return source.slice().order(ByteOrder.LITTLE_ENDIAN);
        } finally {
            source.position(0);
            source.limit(limit);
            source.position(position);
        }
    }

    public static ByteBuffer readSlice(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        int limit = source.limit();
        int end = source.position() + size;
        try {
            source.limit(end);
            ByteBuffer result = source.slice().order(ByteOrder.LITTLE_ENDIAN);
            source.position(end);
            return result;
        } finally {
            source.limit(limit);
        }
    }
}
