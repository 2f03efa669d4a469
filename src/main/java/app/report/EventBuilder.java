/*
 * Fluent builder that collects event fields and copies them into an EventData. Every setter
 * returns the same builder, so calls can be chained in any order. Fields left unset keep their
 * defaults: zero numbers, empty strings, NO_VALUE for type and category, and CLICK for action.
 */
package app.report;

import com.bytedance.a.a.a;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class EventBuilder {

    public long timestamp = 0;
    public String tag = "";
    public String label = "";

    public b type = b.NO_VALUE;
    public c_2 category = c_2.NO_VALUE;
    public a action = a.CLICK;
    public long duration = 0;

    public EventBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public EventBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Passes the current values in constructor order; build can be called again after further
     * setters to produce another EventData.
     */
    public EventData build() {
        return new EventData(timestamp, tag, label, type, category, action, duration);
    }

    public EventBuilder setAction(a action) {
        this.action = action;
        return this;
    }

    public EventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public EventBuilder setCategory(c_2 category) {
        this.category = category;
        return this;
    }

    public EventBuilder setType(b type) {
        this.type = type;
        return this;
    }

}
