package app.core.params;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Cleans the params of an ad request before it is shown: entries without a value are dropped. */
public class ParamFilter {
    public static void apply(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == null) {
                iterator.remove();
            }
        }
    }
}
