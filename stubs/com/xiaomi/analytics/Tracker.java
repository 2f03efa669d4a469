// Stand-in for the analytics SDK's tracker: tracked actions go to the log (tag "Tracker"); the analytics service is not here.
package com.xiaomi.analytics;

import android.util.Log;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String id;

    Tracker(String id) {
        this.id = id;
    }

    public void track(String event, Action action) {
        track(event, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String event, Action action, LogEvent.IdType idType) {
        Log.i(TAG, id + " " + event + " " + idType + " " + action);
    }
}
