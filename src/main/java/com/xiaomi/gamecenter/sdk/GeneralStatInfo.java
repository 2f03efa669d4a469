package com.xiaomi.gamecenter.sdk;

public class GeneralStatInfo {
    public static volatile long fuid;

    public static void setFuid(long fuid) {
        GeneralStatInfo.fuid = fuid;
    }
}
