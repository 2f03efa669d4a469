// Stand-in for the analytics SDK's tracked action: a set of named values.
package com.xiaomi.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class Action {

    protected final JSONObject params = new JSONObject();

    public Action addParam(String key, String value) {
        return put(key, value);
    }

    public Action addParam(String key, int value) {
        return put(key, value);
    }

    public Action addParam(String key, long value) {
        return put(key, value);
    }

    private Action put(String key, Object value) {
        try {
            params.put(key == null ? "" : key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
