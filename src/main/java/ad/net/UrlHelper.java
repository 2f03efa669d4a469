/*
 * Extracts a URL's host with java.net.URL and checks whether it ends with any of three fixed
 * suffixes. Input that fails to parse leaves the host empty, so the check returns false.
 */
package ad.net;

import android.text.TextUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import java.net.URL;

public class UrlHelper {
    public static boolean isTrustedUrl(String url) {
        url = UrlHelper.extractHost(url);
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(StringDecoder2.decode(new byte[]{}, 128))) return true;
            if (url.endsWith(StringDecoder.decode(new byte[]{}, 160))) return true;
            return url.endsWith(StringDecoder.decode(new byte[]{}, 207));
        }
        return false;
    }

    public static String extractHost(String url) {
        String host = "";
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 88), e);
        }
        // The parameter is reassigned only to build the debug message; the method returns the bare
        // host.
        url = StringDecoder.decode(new byte[]{}, 34) + host;
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 200), url);
        return host;
    }
}
