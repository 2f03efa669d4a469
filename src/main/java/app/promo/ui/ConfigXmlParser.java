/*
 * Replaces its held values with the child entries of an XML document. On a parse error the old
 * values stay untouched, because clearing happens only after parsing succeeds.
 */
package app.promo.ui;

import java.util.HashMap;

import app.cache.util.AppLog;

/** Settings document: parsed values replace the ones held. */
public class ConfigXmlParser {

    public final HashMap<String, String> values = new HashMap<>();

    public void parse(String xml) {
        try {
            HashMap<String, String> parsed = XmlValues.parse(xml);
            values.clear();
            values.putAll(parsed);
        } catch (Exception e) {
            AppLog.logException("ConfigXmlParser", "bad xml", e);
        }
    }

}
