package secure.strings.codec.core.impl;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class TextCipher {
    private TextCipher() {
    }

    public static String decode(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
