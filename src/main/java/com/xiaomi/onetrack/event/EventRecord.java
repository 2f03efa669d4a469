/*
 * Holds one tracked event's fields with plain accessors; status starts at STATE_PENDING (0) and
 * can be set to STATE_UPLOADED (1) or STATE_FAILED (2).
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import obfuscation.runtime.strings.codec.impl.StringDecoder;
import obfuscation.runtime.strings.codec.impl.StringDecoder2;

public class EventRecord {
    private static final String NO_VALUE = null;
    /**
     * Starts as null; together with the empty defaults of packageName and channel, a fresh record
     * fails isValid until all three are set.
     */
    private String eventId;
    private String packageName = "";
    private String channel = "";
    /**
     * params is not checked by isValid, so an empty value is accepted.
     */
    private String params = "";
    private long timestamp;
    /**
     * type defaults to 0 and plays no part in validity.
     */
    private int type;
    private int status = STATE_PENDING;

    public static final int STATE_PENDING = 0;
    public static final int STATE_UPLOADED = 1;
    public static final int STATE_FAILED = 2;

    public String getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    public String getEventId() {
        return eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns false when any of eventId, packageName or channel is null or empty, since
     * TextUtils.isEmpty treats both alike; the catch path also returns false.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(this.eventId)
                    || TextUtils.isEmpty(this.packageName)
                    || TextUtils.isEmpty(channel)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 106) + e.getMessage());
        }
        return false;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
