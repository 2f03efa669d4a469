/*
 * Receives the report header from DataSDK, stores it in ReportData and calls initHeader. Until
 * this happens, the data runnables drop their records.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

public class HeaderCallback implements DataSDK.IHeaderCallback {
    @Override
    public void onHeader(HBean header) {
        ReportData.header = header;
        ReportData.initHeader();
    }
}
