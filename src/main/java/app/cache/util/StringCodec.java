package app.cache.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes an argument for use in a page URL. */
public final class StringCodec {

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
