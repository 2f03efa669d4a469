/*
 * Lazily created singleton that keeps popup settings as strings in PrefsStore2 under decoded keys.
 * Values are turned into text with + "", and reads return the empty string when a key has no
 * value.
 */
package app.idcard;

import android.content.Context;

import app.cache.util.PrefsStore2;

public class PopupPrefs {
    public static PopupPrefs instance;


    public static PopupPrefs getInstance(Context context) {
        // Not synchronized: the check and assignment rely on calls coming from one thread.
        if (instance == null) {
            instance = new PopupPrefs();

        }
        return instance;
    }

    public void setCount(int count) {
        PrefsStore2.putString(app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 3), count + "");
    }


    public void setName(String name) {
        // Concatenating "" turns a null name into the text "null" rather than storing null.
        PrefsStore2.putString(app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 49), name + "");
    }

    public String getName() {
        return PrefsStore2.getString(app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 117), "");
    }


    public void setLabel(String label) {
        PrefsStore2.putString(app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 179), label + "");
    }


    public String getLabel() {
        return PrefsStore2.getString(app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 95), "");
    }

}
