package app.cache.util;

import android.content.Context;

import java.util.HashMap;

import app.analytics3.PluginManager;

/** Sends an event with its values to the tracking plugins. */
public final class EventTracker {

    public static void trackEvent(Context context, String event, HashMap<String, String> values) {
        PluginManager.getInstance().event(event, values);
    }
}
