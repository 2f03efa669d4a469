package strings;

import java.nio.charset.StandardCharsets;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class StringDecoder {
    private StringDecoder() {
    }

    /** Hands back the bytes it is given as text, undecoded. */
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
