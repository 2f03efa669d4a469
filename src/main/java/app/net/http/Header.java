/*
 * Holds one HTTP name/value pair; the constructor throws IllegalArgumentException when either the
 * name or the value is null, so a built Header always carries both strings.
 */
package app.net.http;

import android.util.Pair;

import app.strings.StringDecoder2;

public class Header extends Pair<String, String> {
    public Header(String name, String value) {
        super(name, value);
        if (name == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 146));
        }
        if (value == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 99));
        }
    }

    public String getName() {
        return first;
    }

    public String getValue() {
        return second;
    }
}
