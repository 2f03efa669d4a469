/*
 * Holds one event's timestamp, tag, label, type, category, action and duration as set by the
 * constructor. The fields are public and mutable, so a getter returns whatever value was last
 * assigned, not necessarily the constructor argument.
 */
package app.report;

import com.bytedance.a.a.a;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class EventData {

    public long timestamp;
    public String tag;
    public String label;

    public b type;
    public c_2 category;
    public a action;

    public long duration;

    /**
     * The parameter dur is stored as duration; all other arguments map to fields of the same name.
     */
    public EventData(long timestamp, String tag, String label, b type, c_2 category, a action, long dur) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.label = label;
        this.type = type;
        this.category = category;
        this.action = action;
        this.duration = dur;
    }

    public c_2 getCategory() {
        return category;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public a getAction() {
        return action;
    }

    public String getTag() {
        return tag;
    }

    public long getDuration() {
        return duration;
    }

    public b getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
