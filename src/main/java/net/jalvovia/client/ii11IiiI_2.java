package net.jalvovia.client;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class ii11IiiI_2 {
    private ii11IiiI_2() {
    }

    public static String i1IiiIi(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
