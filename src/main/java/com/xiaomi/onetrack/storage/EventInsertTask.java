/*
 * Runnable that stores each record of an EventBatch builder in the EventStore, then asks the
 * upload scheduler for an upload once the whole batch is stored.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.event3.EventBuilder;
import com.xiaomi.onetrack.upload.UploadScheduler;

import java.util.List;

public class EventInsertTask implements Runnable {
    public final EventStore store;
    public final EventBuilder builder;

    public EventInsertTask(EventStore store, EventBuilder builder) {
        this.store = store;
        this.builder = builder;
    }

    @Override
    public void run() {
        // If the builder is any other type, or its record list is null or empty, the task ends
        // without storing anything and without requesting an upload.
        if (!(builder instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) builder).getEvents();
        if (records == null || records.isEmpty()) {
            return;
        }
        for (EventRecord record : records) {
            EventStore.insert(store, record);
        }
        UploadScheduler.getInstance().requestUpload();
    }
}
