package com.xiaomi.gamecenter.channel.stats;

public class ApkMagic {
    public static final byte[] MAGIC = {0x21, 0x5a, 0x58, 0x4b, 0x21, 0x00};
}
