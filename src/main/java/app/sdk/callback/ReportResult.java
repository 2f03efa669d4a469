/*
 * A string map plus an optional callback target: writeTo copies all values into another map, and
 * dispatch hands this result to the target when one is set.
 */
package app.sdk.callback;

import java.util.HashMap;

public class ReportResult {

    public final HashMap<String, String> values = new HashMap<String, String>();
    public ReportCallback target;

    public ReportResult() {
    }

    public ReportResult(ReportCallback target) {
        this.target = target;
    }

    public void writeTo(HashMap map) {
        map.putAll(values);
    }

    public void dispatch() {
        if (target != null) {
            target.onResult(this);
        }
    }
}
