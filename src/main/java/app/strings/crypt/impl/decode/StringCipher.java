package app.strings.crypt.impl.decode;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
