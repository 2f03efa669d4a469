/*
 * Filters events against the set given to setTrackedEvents. For a tracked event it stores the
 * current time and a true flag in PrefsStore2, under prefixes joined with the event name, then
 * passes the event to the listener. Only the set check holds the instance lock; the store writes
 * and the listener call run outside it.
 */
package app.analytics3;

import app.cache.util.PrefsStore2;
import sdk.support.text.codec.strings.StringDecoder;
import sdk.support.text.codec.strings.TextDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EventTracker {
    public static EventTracker instance;

    public EventTracker2.EventListener listener;
    public final Set<String> trackedEvents = new HashSet<>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void setListener(EventTracker2.EventListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the set rather than merging into it. A null list leaves the set empty, so no event
     * passes.
     */
    public synchronized void setTrackedEvents(ArrayList<String> events) {
        trackedEvents.clear();
        if (events != null) {
            trackedEvents.addAll(events);
        }
    }

    public void onEvent(String event, HashMap<String, String> eventInfo) {
        synchronized (this) {
            if (!trackedEvents.contains(event)) {
                return;
            }
        }
        // the keys EventTracker2 reads back
        PrefsStore2.putLong(TextDecoder.decode(new byte[]{}, 224) + event, System.currentTimeMillis());
        PrefsStore2.putBoolean(StringDecoder.decode(new byte[]{}, 178) + event, true);
        // Copying the listener into a local means a concurrent setListener(null) between the check
        // and the call cannot cause a NullPointerException.
        EventTracker2.EventListener l = listener;
        if (l != null) {
            l.onEvent(event, eventInfo);
        }
    }
}
