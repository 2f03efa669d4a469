package app.shared.text.codec.impl;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class ByteStringDecoder {
    private ByteStringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
