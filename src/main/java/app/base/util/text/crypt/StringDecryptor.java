package app.base.util.text.crypt;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decode(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
