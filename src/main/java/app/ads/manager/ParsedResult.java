package app.ads.manager;

import app.cache.ConfigSync;
import app.crypto.StringDecoder;
import app.crypto.StringDecoder2;

import java.util.HashMap;

public class ParsedResult {

    public HashMap<String, String> values = null;

    // Returns the value for the key, or an empty string when absent.
    public String get(String key) {
        String val = values != null ? values.get(key) : null;
        return (val != null) ? val : "";
    }

    public String getSessionId() {
        return get(StringDecoder2.decode(new byte[]{}, 160));
    }

    public boolean parse(String jsonMap) {
        HashMap<String, String> parsed = ConfigSync.parseJsonMap(jsonMap);
        if (parsed.containsKey(StringDecoder.decode(new byte[]{}, 226))) {
            values = parsed;
            return true;
        }
        return false;
    }

    public String getSourceName() {
        return get(AdController.KEY_SOURCE);
    }

    public String getCode() {
        return get(StringDecoder.decode(new byte[]{}, 93));
    }
}
