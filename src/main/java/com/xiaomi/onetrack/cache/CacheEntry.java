/*
 * Mutable holder for one cached batch: the events as a JSON array, their count, their ids and a
 * last-batch flag.
 */
package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;

public class CacheEntry {
    public JSONArray events;
    public int count;
    public ArrayList<Long> ids;
    public boolean lastBatch;

    public CacheEntry(JSONArray events, int count, ArrayList<Long> ids, boolean lastBatch) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.lastBatch = lastBatch;
    }
}
