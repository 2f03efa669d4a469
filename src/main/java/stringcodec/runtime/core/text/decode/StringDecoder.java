package stringcodec.runtime.core.text.decode;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
