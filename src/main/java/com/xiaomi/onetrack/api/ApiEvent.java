/*
 * Immutable value holder for one API event. The constructor fixes the event name, two identifiers,
 * a timestamp, an app id and a channel, and each getter returns its field unchanged. No value is
 * checked, so null strings pass through as given.
 */
package com.xiaomi.onetrack.api;

public class ApiEvent {
    private final String eventName;
    private final String idOne;
    private final String idTwo;
    private final long timestamp;
    private final String appId;
    private final String channel;

    public ApiEvent(String eventName, String idOne, String idTwo, long timestamp, String appId, String channel) {
        this.eventName = eventName;
        this.idOne = idOne;
        this.idTwo = idTwo;
        this.timestamp = timestamp;
        this.appId = appId;
        this.channel = channel;
    }

    public String getEventName() {
        return eventName;
    }

    public String getIdOne() {
        return idOne;
    }

    public String getIdTwo() {
        return idTwo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
