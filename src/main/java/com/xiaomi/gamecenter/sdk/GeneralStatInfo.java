package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

public class GeneralStatInfo {
    public static volatile long fuid;

    public static void setFuid(long fuid) {
        GeneralStatInfo.fuid = fuid;
        ReportData.setFuid(fuid);
    }
}
