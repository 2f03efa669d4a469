package support.codec.text.decode.core;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class AltStringDecoder {
    private AltStringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
