// Stand-in for the Game Center server's order report request: no server answers here, so nothing is reported.
package com.xiaomi.gamecenter.sdk.milink;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public class ReqReportOrder {

    public static void report(Application application, MiReportOrder order, MiAppInfo appInfo) {
    }
}
