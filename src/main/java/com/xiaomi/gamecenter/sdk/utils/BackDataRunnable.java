/*
 * Page-view runnable for going back. It reuses the fields and newPage of ViewDataRunnable, and its
 * constructor passes pRefer as the page name. Instead of shifting the current page into lastPb, it
 * swaps ReportData.pb and ReportData.lastPb.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

public class BackDataRunnable extends ViewDataRunnable {

    public BackDataRunnable(String pRefer, String cpver, String pvId, String cpId, String sM, String sC, String sP,
                            List<ItemBean> items) {
        super(pRefer, cpver, pvId, cpId, sM, sC, sP, items);
    }

    @Override
    public void run() {
        if (ReportData.header == null) {
            return;
        }
        ReportData.initHeader();
        // Swap example: with pb = B and lastPb = A, afterwards pb = A and lastPb = B. The page
        // sent to DataSDK is built fresh from this runnable's own fields, not taken from the swap.
        PageBean back = ReportData.lastPb;
        ReportData.lastPb = ReportData.pb;
        ReportData.pb = back;
        DataSDK.addPage(newPage());
    }
}
