/*
 * Helpers for URL query strings: replace a parameter's value with a regular expression, check
 * whether a URL carries any of several parameter names, and turn a header list into an encoded
 * query string. replaceParams applies replaceParam once per map entry, feeding each result into
 * the next.
 */
package app.net.info;

import android.net.Uri;
import android.text.TextUtils;

import app.net.http.Header;
import ad.net.AdLogger2;
import text.secure.store.codec.impl.StringDecoder;
import text.secure.store.codec.impl.StringDecoder2;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamUtils {
	/**
	 * 替换 url 中参数 p 的值为 v
	 */
	public static String replaceParam(String url, String p, String v) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(p)) {
			return url;
		}

		// On success the trimmed URL is returned, so surrounding whitespace is lost;
		// all-whitespace input returns the original url unchanged.
		String trimmedUrl = url.trim();
		String trimmedParam = p.trim();
		
		if (TextUtils.isEmpty(trimmedUrl) || TextUtils.isEmpty(trimmedParam)) {
			return url;
		}

		// The name is quoted so characters like dots match literally, and the replacement is
		// quoted so $ or \ in v is inserted as text; v itself is not URL-encoded, and a null v
		// becomes the text null.
		return trimmedUrl.replaceAll(StringDecoder.decode(new byte[]{}, 104) + Pattern.quote(trimmedParam) + StringDecoder2.decode(new byte[]{}, 187),
				Matcher.quoteReplacement(trimmedParam + StringDecoder2.decode(new byte[]{}, 206) + v));
	}

	public static String replaceParams(String url, Map<String, String> params) {
		if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
			return url;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry == null) {
				continue;
			}
			// Entries are applied in the map's iteration order.
			url = replaceParam(url, entry.getKey(), entry.getValue());
		}
		return url;
	}

	/**
	 * 只要具有任意一个参数，就返回 true
	 */
	public static boolean hasAnyQueryParam(String url, List<String> paramNames) {
		if (TextUtils.isEmpty(url) || paramNames == null || paramNames.isEmpty()) {
			return false;
		}
		
		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
		}
		
		if (uri == null) {
			return false;
		}
		
		Set<String> names = uri.getQueryParameterNames();
		if (names == null || names.isEmpty()) {
			return false;
		}
		
		// Matching is exact and case-sensitive against the names found in the query.
		for (String item : paramNames) {
			if (names.contains(item)) {
				return true;
			}
		}
		
		return false;
	}

    /**
	 * 将 http 的 header 转化为 query 的形式
	 */
	public static String buildParamString(List<Header> headers) {
		StringBuffer param = new StringBuffer();
		if (headers != null) {
			for (Header header : headers) {
				try {
					// Headers with a null value are omitted entirely.
					if (header.getValue() == null) {
						continue;
					}

					param.append(URLEncoder.encode(header.getName(),
							StringDecoder2.decode(new byte[]{}, 24)))
							.append(StringDecoder.decode(new byte[]{}, 136))
							.append(URLEncoder.encode(header.getValue(),
									StringDecoder.decode(new byte[]{}, 139)))
							.append(StringDecoder2.decode(new byte[]{}, 99));
				} catch (Exception ex) {
					AdLogger2.info(StringDecoder2.decode(
							new byte[]{}, 186), StringDecoder.decode(
							new byte[]{}, 38) + ex.toString());
					AdLogger2.info(StringDecoder.decode(
							new byte[]{}, 106), StringDecoder.decode(
							new byte[]{}, 128) + header.toString());
					// Any encoding failure logs the exception and the header, then returns null
					// instead of a partial string.
					return null;
				}
			}
		}
		// Drops the last character of the text appended after the final pair.
		if (param.length() > 0)
			param.deleteCharAt(param.length() - 1);
		return param.toString();
	}
}
