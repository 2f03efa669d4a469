package com.reporting;

import java.util.Map;

import app.cache.util.AppLog;

/** The second channel of the ad counters' events: the log of the app's events. */
public class ReportBus {
    public static void reportEventWithParams(String event, Map<String, Object> params) {
        AppLog.logInfo("ReportBus", event + " " + params);
    }
}
