/*
 * Runnable that records one timed event. run fills an EventBean with the element id, value and
 * duration and hands it to recordEvent.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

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
        EventBean event = new EventBean();
        event.elementId = elementId;
        event.elementValue = elementValue;
        event.duration = duration;
        recordEvent(event);
    }

    /**
     * Shared with ClickDataRunnable. Drops the event while ReportData.header is still null, before
     * HeaderCallback has delivered one. Otherwise it calls ReportData.initHeader, stores the event
     * in ReportData.eb and queues it in DataSDK.
     */
    static void recordEvent(EventBean event) {
        if (ReportData.header == null) {
            return;
        }
        ReportData.initHeader();
        ReportData.eb = event;
        DataSDK.addEvent(event);
    }
}
