/*
 * Turns an EventData into a JSONObject. It first writes eight string entries into the caller's
 * map, under keys produced by the string decoders, and then copies every entry of that map into a
 * new JSONObject. The caller's map is changed, and any key it already held is overwritten.
 */
package app.report;

import support.codec.text.decode.core.AltStringDecoder;
import support.codec.text.decode.core.StringDecoder;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EventParams {

    public static JSONObject buildParams(EventData event, Map<String, String> params) {

        // Concatenation gives the decimal text, e.g. 1500 becomes "1500".
        final String timestamp = event.getTimestamp() + "";
        params.put(StringDecoder.decode(new byte[]{}, 144), timestamp);

        final String tag = event.getTag();
        params.put(AltStringDecoder.decode(new byte[]{}, 75), tag);

        // Type, category and action are stored as the strings their a() methods return.
        final String type = event.getType().a();
        params.put(StringDecoder.decode(new byte[]{}, 99), type);

        final String category = event.getCategory().a();
        params.put(StringDecoder.decode(new byte[]{}, 186), category);

        final String action = event.getAction().a();
        params.put(AltStringDecoder.decode(new byte[]{}, 140), action);

        final String label = event.getLabel();
        params.put(StringDecoder.decode(new byte[]{}, 32), label);

        final String showTime = event.getDuration() + "";
        params.put(StringDecoder.decode(new byte[]{}, 254), showTime);

        // This decoded value is itself stored as the value of another decoded key.
        final String exterValue = StringDecoder.decode(new byte[]{}, 44);
        params.put(StringDecoder.decode(new byte[]{}, 145), exterValue);
        return toJson(params);
    }

    /**
     * Copies each map entry as a string property; if a put throws, the copy stops, the stack trace
     * is printed, and the partly filled object is still returned.
     */
    public static JSONObject toJson(Map<String, String> map) {
        JSONObject obj = new JSONObject();
        try {
            Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                obj.put(entry.getKey(), entry.getValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
