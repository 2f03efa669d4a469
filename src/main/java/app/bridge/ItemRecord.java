/*
 * Holds one record both as public fields and as a string-keyed map, and the map is what toString
 * turns into JSON. The field-by-field constructor copies each argument into its field and into the
 * map. The map constructor adopts the caller's map and reads the fields back out of it. Both
 * constructors end by calling buildDisplayText, which derives the display text from phase,
 * platform and kind and writes it into the map.
 */
package app.bridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.manager.AdController;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class ItemRecord {
    public int phase;
    public int count;
    public int level;
    public int platform;
    /**
     * Defaults to 1, but both constructors overwrite it.
     */
    public int enabled = 1;
    public String title;
    public String code;
    public String url;
    public String source;
    public String note;
    public String kind;
    public String displayText;
    /**
     * Keys are produced by decoder calls. The map constructor replaces this instance with the
     * caller's own map, so both then share one map.
     */
    public Map<String, Object> values = new HashMap<>();
    public ItemRecord(String t, int l, String c, String u, String s, String k, int ph, int ct, int pl, String n, boolean dl) {
        title = t;
        level = l;
        code = c;
        url = u;
        source = s;
        kind = k;
        phase = ph;
        count = ct;
        platform = pl;
        note = n;
        // The flag is inverted: dl true stores 0, dl false stores 1.
        enabled = !dl ? 1 : 0;
        
        // The map mirrors the fields only at this moment; later writes to the public fields do not
        // reach the map or toString.
        values.put(StringDecoder2.decode(new byte[]{}, 57), title);
        values.put(StringDecoder2.decode(new byte[]{}, 64), level);
        values.put(StringDecoder2.decode(new byte[]{}, 254), code);
        values.put(StringDecoder.decode(new byte[]{}, 18), url);
        values.put(StringDecoder2.decode(new byte[]{}, 42), source);
        values.put(StringDecoder.decode(new byte[]{}, 194), kind);
        values.put(StringDecoder2.decode(new byte[]{}, 105), phase);
        values.put(StringDecoder.decode(new byte[]{}, 141), count);
        values.put(StringDecoder.decode(new byte[]{}, 119), platform);
        values.put(StringDecoder2.decode(new byte[]{}, 209), note);
        values.put(StringDecoder.decode(new byte[]{}, 116), enabled);
        
        // Must come after kind, phase and platform are assigned, since buildDisplayText reads all
        // three.
        buildDisplayText();
    }
    
    // Only phase 0 gets a new text, wrapped according to the kind; the result is stored in the map either way.
    public void buildDisplayText() {
        // For any non-zero phase, displayText keeps its current value, which for a freshly built
        // record is null.
        if (phase == 0) {
            // The base text depends only on whether platform equals AdController.PLATFORM_TYPE.
            if (platform == AdController.PLATFORM_TYPE) {
                displayText = StringDecoder.decode(new byte[]{}, 70);
            } else {
                displayText = StringDecoder.decode(new byte[]{}, 15);
            }
            // Kinds are tested in order and the first match wraps the base text in a prefix and
            // suffix; an unmatched kind keeps the bare base text. kind must be non-null here,
            // because equals is called on it.
            if(kind.equals(StringDecoder2.decode(new byte[]{}, 236))) {
                displayText = StringDecoder2.decode(new byte[]{}, 254) + displayText + StringDecoder2.decode(new byte[]{}, 127);
            }else if(kind.equals(StringDecoder.decode(new byte[]{}, 173))) {
                displayText = StringDecoder.decode(new byte[]{}, 124) + displayText + StringDecoder2.decode(new byte[]{}, 39);
            }else if(kind.equals(StringDecoder.decode(new byte[]{}, 255))) {
                displayText = StringDecoder2.decode(new byte[]{}, 37) + displayText + StringDecoder.decode(new byte[]{}, 176);
            } else if(kind.equals(StringDecoder2.decode(new byte[]{}, 60))) {
                displayText = StringDecoder2.decode(new byte[]{}, 93) + displayText + StringDecoder.decode(new byte[]{}, 214);
            } else if(kind.equals(StringDecoder.decode(new byte[]{}, 90))) {
                displayText = StringDecoder.decode(new byte[]{}, 164) + displayText + StringDecoder.decode(new byte[]{}, 207);
            } else if(kind.equals(StringDecoder2.decode(new byte[]{}, 6))) {
                displayText = StringDecoder2.decode(new byte[]{}, 55) + displayText + StringDecoder.decode(new byte[]{}, 93);
            } else if(kind.equals(StringDecoder2.decode(new byte[]{}, 186))) {
                displayText = StringDecoder2.decode(new byte[]{}, 114) + displayText + StringDecoder.decode(new byte[]{}, 84);
            } else if(kind.equals(StringDecoder.decode(new byte[]{}, 132))) {
                displayText = StringDecoder2.decode(new byte[]{}, 137) + displayText + StringDecoder2.decode(new byte[]{}, 207);
            } else if(kind.equals(StringDecoder2.decode(new byte[]{}, 152))) {
                displayText = StringDecoder.decode(new byte[]{}, 190) + displayText + StringDecoder.decode(new byte[]{}, 197);
            } else if(kind.equals(StringDecoder2.decode(new byte[]{}, 110))) {
                displayText = StringDecoder2.decode(new byte[]{}, 226) + displayText + StringDecoder.decode(new byte[]{}, 92);
            } else if(kind.equals(StringDecoder2.decode(new byte[]{}, 36))) {
                displayText = StringDecoder.decode(new byte[]{}, 243) + displayText + StringDecoder.decode(new byte[]{}, 107);
            }
        }
        // This is the only place the display text reaches the map.
        values.put(StringDecoder.decode(new byte[]{}, 113), displayText);
    }
    
    public int getLevel() { return level; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public int getEnabled() { return enabled; }
    public String getCode() { return code; }
    public String getNote() { return note; }
    /**
     * Changes only the field, so the map and toString keep the old text until buildDisplayText
     * runs again, which for phase 0 overwrites this value.
     */
    public void setDisplayText(String dt) {
        displayText = dt; 
    }
    public int getPhase() { return phase; }
    public String getSource() { return source; }
    public int getCount() { return count; }
    public String getKind() { return kind; }
    
    @Override
    public String toString() {
        // Built from the map rather than the fields, so the output shows the map entries.
        JSONObject obj = new JSONObject(values);
        return obj.toString();
    }
    /**
     * Every int field is unboxed from the map, so a missing key throws NullPointerException and a
     * value of another type throws ClassCastException. Because the map is kept by reference,
     * buildDisplayText also writes into the caller's map.
     */
    public ItemRecord(Map<String,Object> two) {
        values = two;
        title = (String) values.get(StringDecoder.decode(new byte[]{}, 29));
        level = (Integer) values.get(StringDecoder.decode(new byte[]{}, 148));
        code = (String) values.get(StringDecoder2.decode(new byte[]{}, 11));
        url = (String) values.get(StringDecoder.decode(new byte[]{}, 151));
        source = (String) values.get(StringDecoder2.decode(new byte[]{}, 21));
        kind = (String) values.get(StringDecoder2.decode(new byte[]{}, 216));
        phase = (Integer) values.get(StringDecoder.decode(new byte[]{}, 52));
        count = (Integer) values.get(StringDecoder.decode(new byte[]{}, 76));
        platform = (Integer) values.get(StringDecoder2.decode(new byte[]{}, 10));
        note = (String) values.get(StringDecoder.decode(new byte[]{}, 177));
        enabled = (Integer) values.get(StringDecoder2.decode(new byte[]{}, 201));
        buildDisplayText();
    }
}
