/*
 * Builds an analytics event from string arguments by filling the inherited EventBuilder fields and
 * looking up a priority in ConfigManager by package and event name.
 */
package com.xiaomi.onetrack.event2;

import com.xiaomi.onetrack.event3.EventBuilder;
import com.xiaomi.onetrack.storage2.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.runtime.support.strings.decoder.StringDecoder;
import obfuscation.runtime.support.strings.decoder.StringDecoder2;

import org.json.JSONObject;

public class AnalyticsEvent extends EventBuilder {
    private static final String TAG = null;

    public AnalyticsEvent(String packageName, String eventCategory, String eventName, String extras) {
        try {
            setEventName(packageName);
            setEventSource(eventName);
            setEventCategory(eventCategory);
            setCreateTime(System.currentTimeMillis());
            // extras must be valid JSON text. If parsing fails, the exception is caught and
            // logged, and the priority on the next line is never set.
            setExtras(new JSONObject(extras));
            setPriority(ConfigManager.getInstance().getInt(packageName, eventName, StringDecoder2.decode(new byte[]{}, 200), 1));
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 102) + e.toString());
        }
    }


}
