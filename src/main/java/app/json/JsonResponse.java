/*
 * Wraps a JSON reply: the parseBody override keeps the whole object, plus an array under one key
 * and an object under another. getItems returns that array only when the base class reports
 * success and the array has at least one element, and otherwise returns null.
 */
package app.json;

import app.net.http.BaseResponse;
import ad.net.AdLogger2;
import secure.strings.codec.core.impl.TextCipher;
import secure.strings.codec.core.impl.TextDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends BaseResponse {
    public JSONObject data;
    public JSONObject response;
    public JSONArray items;

    public JsonResponse(String raw) throws JSONException {
        super(raw);
    }

    public static JsonResponse create(String data) throws JSONException {
        return new JsonResponse(data);
    }

    public JSONObject getData() {
        return data;
    }


    @Override
    public void parseBody(JSONObject jsonObject) {
        try {
            response = jsonObject;
            response.optString(TextCipher.decode(new byte[]{}, 192));
            // opt lookups return null instead of throwing when a key is missing or has another
            // type, so a sparse body leaves these fields null.
            items = response.optJSONArray(TextDecoder.decode(new byte[]{}, 87));
            data = response.optJSONObject(TextDecoder.decode(new byte[]{}, 64));

            response.optJSONArray(TextDecoder.decode(new byte[]{}, 65));
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TextDecoder.decode(new byte[]{}, 188),
                    TextDecoder.decode(new byte[]{}, 46),
                    e);
        }

    }


    public JSONArray getItems() {
        return isSuccess() && hasData() ? items : null;
    }

    @Override
    public boolean hasData() {
        // An array that is present but empty counts as no data.
        return items != null && items.length() > 0;
    }
}
