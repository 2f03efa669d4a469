/*
 * Runnable that records a click as an EventBean through AntiDataRunnable.recordEvent, so the click
 * is dropped until a header exists. pRefer becomes the page name.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

public class ClickDataRunnable extends ViewDataRunnable {

    public ClickDataRunnable(String pRefer, String cpver, String elementId, String elementValue, String cpId,
                             String sM, String sC, List<ItemBean> items) {
        // elementId is stored in the pvId slot and elementValue in the sP slot. run reads them
        // back from those slots, so both places must change together.
        super(pRefer, cpver, elementId, cpId, sM, sC, elementValue, items);
    }

    @Override
    public void run() {
        EventBean event = new EventBean();
        event.pageName = pageName;
        event.cpver = cpver;
        event.elementId = pvId;
        event.elementValue = sP;
        event.cpId = cpId;
        event.sM = sM;
        event.sC = sC;
        event.items = items;
        AntiDataRunnable.recordEvent(event);
    }
}
