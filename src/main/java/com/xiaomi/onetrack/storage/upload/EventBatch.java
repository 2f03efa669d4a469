/*
 * Mutable holder that pairs a list of event records with a count and an isFinish flag; all three
 * are public and set by the constructor.
 */
package com.xiaomi.onetrack.storage.upload;

import com.xiaomi.onetrack.event.EventRecord;

import java.util.ArrayList;

public class EventBatch {
    public int count;
    public ArrayList<EventRecord> events;
    public boolean isFinish;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean isFinish) {
        this.count = count;
        this.events = events;
        this.isFinish = isFinish;
    }
}
