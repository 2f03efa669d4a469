package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.sdk.log.Logger;

public class AntiDataRunnable implements Runnable {
    final long duration;
    final String elementId;
    final String elementValue;

    public AntiDataRunnable(long duration, String elementId, String elementValue) {
        this.duration = duration;
        this.elementId = elementId;
        this.elementValue = elementValue;
    }

    @Override
    public void run() {
        recordEvent("anti " + elementId + "=" + elementValue + " after " + duration + " ms");
    }

    static void recordEvent(String description) {
        if (ReportData.header == null) {
            return;
        }
        ReportData.initHeader();
        ReportData.eb = new EventBean();
        Logger.d(ReportData.TAG, description);
    }
}
