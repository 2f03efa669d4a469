package com.reporting;

import java.util.Map;

import app.config.remote.ReportManager;

/** Static entry of the event reports: hands each event to ReportManager. */
public final class EventReporter {

    public static void reportEvent(String eventName) {
        ReportManager.getInstance().reportEvent(eventName, null);
    }

    public static void reportEventWithParams(String eventName, Map<String, Object> params) {
        ReportManager.getInstance().reportEvent(eventName, params);
    }

    /** At the session's start: records the first launch's time unless one is stored. */
    public static void readPendingFlag() {
        ReportManager.getInstance().recordFirstLaunch();
    }
}
