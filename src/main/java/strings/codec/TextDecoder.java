package strings.codec;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
