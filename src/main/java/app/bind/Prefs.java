/*
 * Stores a single string ID in a PrefsStore whose name is produced by StringDecoder2.
 */
package app.bind;

import ad.net.PrefsStore;

import shield.runtime.strings.codec.impl.StringDecoder;
import shield.runtime.strings.codec.impl.StringDecoder2;

public class Prefs {

    public static PrefsStore store = new PrefsStore(StringDecoder2.decode(new byte[]{}, 81));

    /**
     * Returns an empty string when no ID has been stored.
     */
    public static String loadId() {
        return store.getString(StringDecoder2.decode(new byte[]{}, 243), "");
    }

    /**
     * Overwrites any value saved before under this key.
     */
    public static void saveId(String uuid) {
        store.putString(StringDecoder.decode(new byte[]{}, 4), uuid);
    }
}
