/*
 * Turns a small record into JSON text: an attached JSONObject is returned as is, and otherwise one
 * is built from label, version (1 by default) and tag. If building fails, the error is logged and
 * null is returned.
 */
package app.json;

import ad.listener.AdLoadListener;
import ad.net.AdLogger2;
import secure.strings.codec.core.impl.TextCipher;
import secure.strings.codec.core.impl.TextDecoder;

import org.json.JSONObject;

public class JsonRecord {
    public int version = 1;
    public JSONObject json;
    public String tag;
    public String label;
    public AdLoadListener owner;


    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        }
        // 构建json字符串返回
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put removes the key when the value is null, so a null label or tag is
            // left out of the output.
            jsonObject.put(TextDecoder.decode(new byte[]{}, 54), label);
            jsonObject.put(TextCipher.decode(new byte[]{}, 237), version);
            jsonObject.put(TextCipher.decode(new byte[]{}, 147), tag);
            return jsonObject.toString();
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TextCipher.decode(new byte[]{}, 17),
                    TextCipher.decode(new byte[]{}, 3),
                    e);
        }
        return null;
    }
}
