/*
 * Plain record pairing a code with a count and an enabled flag that starts true; toString joins
 * the fields with text from the two StringDecoder helpers.
 */
package app.download.core;

import lib.guard.strings.codec.impl.StringDecoder;
import lib.guard.strings.codec.impl.StringDecoder2;

public class DownloadInfo {

    public int code;

    public int count;

    public boolean enabled = true;

    public DownloadInfo(int code, int count) {
        this.code = code;
        this.count = count;
    }

    @Override
    public String toString() {
        // Fields appear in the order count, enabled, then code, and a closing brace ends the text.
        return StringDecoder.decode(new byte[]{}, 134) + this.count + StringDecoder2.decode(new byte[]{}, 248)
                + this.enabled + StringDecoder2.decode(new byte[]{}, 167) + this.code + "}";
    }
}
