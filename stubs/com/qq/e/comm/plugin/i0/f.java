// Stand-in for the com.qq.e SDK's report content: named values.
package com.qq.e.comm.plugin.i0;

import org.json.JSONException;
import org.json.JSONObject;

public class f {

    private final JSONObject values = new JSONObject();

    public f a(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
