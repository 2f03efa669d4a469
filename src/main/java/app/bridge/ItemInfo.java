/*
 * A mutable holder pairing a text label with a long timestamp; the fields start as null and 0
 * until they are set.
 */
package app.bridge;

public class ItemInfo {
    public String label;
    public long timestamp;

    public ItemInfo() {

    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
