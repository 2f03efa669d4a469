/*
 * Wraps the map that XmlValues builds from an XML document. fromXml returns null on any parse
 * failure, and get falls back to the given default for missing keys.
 */
package app.promo.ui;

import java.util.HashMap;

import app.cache.util.AppLog;

/** Values of a preferences-style XML document. */
public class DomConfig {

    public final HashMap<String, String> values;

    public DomConfig(HashMap<String, String> values) {
        this.values = values;
    }

    public static DomConfig fromXml(String xml) {
        try {
            return new DomConfig(XmlValues.parse(xml));
        } catch (Exception e) {
            AppLog.logException("DomConfig", "bad xml", e);
            return null;
        }
    }

    public String get(String key, String def) {
        String value = values.get(key);
        return value == null ? def : value;
    }
}
