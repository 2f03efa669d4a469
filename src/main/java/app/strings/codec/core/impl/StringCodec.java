package app.strings.codec.core.impl;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
