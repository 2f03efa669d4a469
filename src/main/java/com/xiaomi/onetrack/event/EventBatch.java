/*
 * Builds one batch of event records from a JSON extras string. The constructor sets the builder's
 * name, source, category, creation time and priority. It then expands the string array under
 * EventKeys.KEY_EVENTS of a nested object into EventRecord objects, and finally removes that array
 * from the nested object. The nested object is the instance held inside the JSON passed to
 * setExtras, so removing the key also strips it from the stored extras. Any failure in the
 * constructor is logged, and every step after the failing one is skipped.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.event3.EventBuilder;
import com.xiaomi.onetrack.storage2.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.runtime.strings.codec.impl.StringDecoder;
import obfuscation.runtime.strings.codec.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventBuilder {
    private static final String TAG = null;
    /**
     * Stays null unless parseEvents finds a non-empty array, so callers must handle a null list.
     */
    private List<EventRecord> events = null;

    public EventBatch(String eventName, String eventCategory, String eventSource, String extras) {
        try {
            setEventName(eventName);
            setEventSource(eventSource);
            setEventCategory(eventCategory);
            setCreateTime(System.currentTimeMillis());
            JSONObject packageJson = new JSONObject(extras);
            // getJSONObject throws when the key is missing or not an object; the catch then skips
            // setExtras, priority and parsing.
            JSONObject extraObj = packageJson.getJSONObject(StringDecoder2.decode(new byte[]{}, 15));
            setExtras(packageJson);
            // Priority is looked up per event name and source, defaulting to 0.
            setPriority(ConfigManager.getInstance().getInt(eventName, eventSource, StringDecoder.decode(new byte[]{}, 150), 0));
            // Parsing must follow the setters above because each record copies name, source, time
            // and category through the getters, and the removal must come after parsing.
            parseEvents(extraObj);
            removeEventKey(extraObj);
        } catch (Exception e) {
            Logger2.w(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 20) + e.toString());
        }
    }

    private void removeEventKey(JSONObject extraObj) {
        if (extraObj == null) {
            return;
        }
        if (extraObj.has(EventKeys.KEY_EVENTS)) {
            extraObj.remove(EventKeys.KEY_EVENTS);
        }
    }

    public List<EventRecord> getEvents() {
        return events;
    }

    /**
     * Each non-empty string in the array becomes one record, with the batch's name as package
     * name, source as params, creation time as timestamp and category as channel. Non-string
     * entries are turned into strings by optString.
     */
    public void parseEvents(JSONObject extra) {
        if (extra == null) {
            return;
        }
        try {
            JSONArray eventArr = extra.optJSONArray(EventKeys.KEY_EVENTS);
            if (eventArr != null && eventArr.length() > 0) {
                List<EventRecord> list = new ArrayList<>();
                for (int i = 0; i < eventArr.length(); i++) {
                    String str = eventArr.optString(i);
                    if (!TextUtils.isEmpty(str)) {
                        // A string that contains the first marker but not the second gets a random
                        // UUID appended, joined by one of two separators depending on whether it
                        // contains a third marker.
                        if (str.contains(StringDecoder.decode(new byte[]{}, 150))) {
                            if (!str.contains(StringDecoder.decode(new byte[]{}, 235))) {
                                if (str.contains(StringDecoder.decode(new byte[]{}, 105))) {
                                    str = str + StringDecoder.decode(new byte[]{}, 55) + UUID.randomUUID().toString();
                                } else {
                                    str = str + StringDecoder2.decode(new byte[]{}, 32) + UUID.randomUUID().toString();
                                }

                            }
                        }
                        EventRecord record = new EventRecord();
                        record.setPackageName(getEventName());
                        record.setParams(getEventSource());
                        record.setTimestamp(getCreateTime());
                        record.setChannel(getEventCategory());
                        record.setEventId(str);
                        list.add(record);
                    }
                }
                // Assigned whenever the array had entries, so an array of only empty strings
                // yields an empty list rather than null.
                events = list;
            }
        } catch (Throwable e) {
            Logger2.i(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 98) + e.getMessage());
        }
    }
}
