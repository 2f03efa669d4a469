/*
 * Builds a request signature by hashing one string: a fixed prefix, the version, the package name,
 * the headers as sorted URL-encoded name/value pairs, and finally the secret key. The separators
 * between these parts come from StringDecoder and StringDecoder2 calls, and HashUtils.hash turns
 * the assembled text into the returned value.
 */
package app.net.info;

import android.text.TextUtils;

import app.net.http.Header;
import ad.net.HashUtils;
import text.secure.store.codec.impl.StringDecoder;
import text.secure.store.codec.impl.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class SignedQueryBuilder {
    /**
     * 生成参数串并签名，参数按名称排序，同名参数取最后一个
     *
     * @return 返回签名串
     */
    public static String buildSignedQuery(String ver, String pkgName, List<Header> headers,
                                          String secretKey) {
        StringBuilder signiture = new StringBuilder();
        StringBuilder paramsSb = new StringBuilder();
        // With null headers the prefix, version and package are skipped, so only the separator and
        // secret key are hashed.
        if (headers != null) {
            signiture.append(StringDecoder2.decode(new byte[]{}, 7)).append(StringDecoder2.decode(new byte[]{}, 47))
                    .append(ver)
                    .append(StringDecoder.decode(new byte[]{}, 130))
                    .append(pkgName)
                    .append(StringDecoder.decode(new byte[]{}, 234));

            HashMap<String, Header> map = new HashMap<>();
            List<String> keys = new ArrayList<>();
            for (Header h : headers) {
                // Null headers and headers with an empty name are left out of the signature.
                if (h == null || TextUtils.isEmpty(h.getName())) {
                    continue;
                }
                String k = h.getName();
                // keys records a name once while put overwrites, so headers a=1, b=2, a=3 give the
                // pairs a=3 then b=2.
                if (!map.containsKey(k)) {
                    keys.add(k);
                }
                map.put(k, h);
            }
            // Sorting uses String natural order, so it is case-sensitive and uppercase names come
            // before lowercase ones.
            Collections.sort(keys);
            for (String key : keys) {
                if (paramsSb.length() > 0) {
                    paramsSb.append(StringDecoder2.decode(new byte[]{}, 218));
                }
                paramsSb.append(URLEncoder.encode(key));
                paramsSb.append(StringDecoder.decode(new byte[]{}, 172));
                Header h = map.get(key);
                paramsSb.append(URLEncoder.encode(h.getValue()));
            }
        }
        // The secret key is appended whether or not headers is null.
        paramsSb.append(StringDecoder.decode(new byte[]{}, 25)).append(secretKey);
        signiture.append(paramsSb.toString());
        return HashUtils.hash(signiture.toString());
    }
}
