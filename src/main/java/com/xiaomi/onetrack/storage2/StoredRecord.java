/*
 * Holds one stored row as RecordLoader fills it: key, content, timestamp, the parsed extras JSON
 * and a priority derived from those extras. toString joins all five fields into one line.
 */
package com.xiaomi.onetrack.storage2;

import stringguard.runtime.core.codec.text.StringDecoder;
import stringguard.runtime.core.codec.text.StringDecoder2;

import org.json.JSONObject;

public class StoredRecord {
    public String key;
    public long priority;
    public long timestamp;
    public String content;
    public JSONObject extras;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 28) + this.key + "'" + StringDecoder2.decode(new byte[]{}, 27) + this.priority + StringDecoder2.decode(new byte[]{}, 22) + this.timestamp + StringDecoder2.decode(new byte[]{}, 235) + this.content + "'" + StringDecoder2.decode(new byte[]{}, 23) + this.extras + "'}";
    }
}
