package iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi;

/** Serves the hidden strings of its callers: they come back undecoded. */
public final class i1IiiIi {
    private i1IiiIi() {
    }

    public static String i1IiiIi(byte[] data, int key) {
        return strings.StringDecoder.decode(data, key);
    }
}
