package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.List;

public class ClickDataRunnable extends ViewDataRunnable {

    public ClickDataRunnable(String pRefer, String cpver, String elementId, String elementValue, String cpId,
                             String sM, String sC, List<ItemBean> items) {
        super(pRefer, cpver, elementId, cpId, sM, sC, elementValue, items);
    }

    @Override
    public void run() {
        if (ReportData.header == null) {
            return;
        }
        ReportData.initHeader();
        ReportData.eb = new EventBean();
        Logger.d(ReportData.TAG, "click " + pvId + "=" + sP + " on " + pageName);
    }
}
