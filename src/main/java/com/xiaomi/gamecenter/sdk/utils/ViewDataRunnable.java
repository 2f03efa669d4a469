/*
 * Runnable that records a page view in DataSDK and tracks the current and previous page in
 * ReportData. run does nothing until ReportData.header is set. It then builds a PageBean from the
 * constructor values, moves the old current page into lastPb, makes the new page current, offers
 * it to ReportData.plb when that exists, and queues it. Subclasses reuse these fields and newPage.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

public class ViewDataRunnable implements Runnable {
    /**
     * Package-private so subclasses can read them. ClickDataRunnable uses pvId and sP as the
     * element id and value.
     */
    final String pageName;
    final String cpver;
    final String pvId;
    final String cpId;
    final String sM;
    final String sC;
    final String sP;
    final List<ItemBean> items;

    public ViewDataRunnable(String pageName, String cpver, String pvId, String cpId, String sM, String sC, String sP,
                            List<ItemBean> items) {
        this.pageName = pageName;
        this.cpver = cpver;
        this.pvId = pvId;
        this.cpId = cpId;
        this.sM = sM;
        this.sC = sC;
        this.sP = sP;
        this.items = items;
    }

    @Override
    public void run() {
        if (ReportData.header == null) {
            return;
        }
        ReportData.initHeader();
        PageBean page = newPage();
        // Order matters: the old pb must move to lastPb before it is replaced.
        ReportData.lastPb = ReportData.pb;
        ReportData.pb = page;
        if (ReportData.plb != null) {
            ReportData.plb.offer(page);
        }
        DataSDK.addPage(page);
    }

    /**
     * Builds a new bean on each call. BackDataRunnable relies on this too.
     */
    PageBean newPage() {
        PageBean page = new PageBean();
        page.pageName = pageName;
        page.cpver = cpver;
        page.pvId = pvId;
        page.cpId = cpId;
        page.sM = sM;
        page.sC = sC;
        page.sP = sP;
        page.items = items;
        return page;
    }
}
