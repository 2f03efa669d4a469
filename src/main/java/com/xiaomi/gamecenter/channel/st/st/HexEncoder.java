package com.xiaomi.gamecenter.channel.st.st;

import com.xiaomi.ad.common.io.IoUtils;

public class HexEncoder {
    public static String encode(byte[] data) {
        return IoUtils.toHex(data);
    }
}
