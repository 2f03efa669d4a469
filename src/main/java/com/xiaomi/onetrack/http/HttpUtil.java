/*
 * Sends HTTP requests through HttpURLConnection and returns response bodies as strings. postBytes
 * writes a raw byte body along with headers built from TokenManager tokens, the current time, the
 * UploadSwitch value and AppContext client info. The get and post wrappers all pass into request,
 * which turns a parameter map into an encoded query through buildQuery. When signing is asked for,
 * buildQuery appends a hash that buildSignature computes over the key-sorted parameters.
 * checkRedirects probes a URL by following redirects by hand, and postBytes and request close
 * their streams and connection in a finally block.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.TokenManager;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import strcrypt.runtime.core.decode.impl.StringDecoder;
import strcrypt.runtime.core.decode.impl.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * Both timeouts are in milliseconds, so 10 * 1000 gives ten seconds to connect and 15 * 1000
     * gives fifteen seconds to read. Every connection this class opens uses them.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;
    /**
     * This is the number of redirect hops checkRedirects follows before it stops and reports the
     * URL as acceptable.
     */
    private static final int MAX_REDIRECTS = 3;
    private static String TAG = StringDecoder.decode(new byte[]{}, 55);

    private static final String KEY_SECRET = StringDecoder2.decode(new byte[]{}, 28);
    private static final String KEY_NONCE = StringDecoder2.decode(new byte[]{}, 10);
    private static final String KEY_TIMESTAMP = StringDecoder2.decode(new byte[]{}, 110);
    private static final String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 31);
    private static final String KEY_VERSION = StringDecoder2.decode(new byte[]{}, 93);
    private static final String KEY_CHARSET = StringDecoder.decode(new byte[]{}, 132);

    public static final String HEADER_ACCEPT = StringDecoder2.decode(new byte[]{}, 188);
    public static final String HEADER_USER_AGENT = StringDecoder2.decode(new byte[]{}, 232);

    public static final String METHOD_POST = StringDecoder.decode(new byte[]{}, 206);
    public static final String METHOD_GET = StringDecoder2.decode(new byte[]{}, 69);
    public static final String CONTENT_TYPE_FORM = StringDecoder2.decode(new byte[]{}, 231);

    /**
     * The constructor is private because the class exposes only static methods.
     */
    private HttpUtil() {
    }

    /**
     * 发送二进制请求体
     *
     * @return 远程服务器的响应，如果遇到IO异常则返回null
     */
    public static String postBytes(String urlString, byte[] bytes) throws IOException {
        // bytes.length is read before the try block, so a null body throws NullPointerException to
        // the caller instead of producing a null result.
        Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 13) + urlString + StringDecoder.decode(new byte[]{}, 206) + bytes.length);
        String result;
        OutputStream output = null;
        InputStream input = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 118));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 30));
            // Only the second element of the array from getTokens is sent, and the same value is
            // logged below.
            String tokens = TokenManager.getInstance().getTokens()[1];
            connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 234), tokens);
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 44), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 100), UploadSwitch.get(AppContext.getContext()).toString());
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 180), AppContext.getClientInfo());
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 110));

            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 65) + tokens);

            // The body must be written before getResponseCode, because that call sends the request
            // and reads the reply.
            output = connection.getOutputStream();
            output.write(bytes, 0, bytes.length);
            output.flush();
            int responseCode = connection.getResponseCode();
            // HttpURLConnection.getInputStream throws IOException for error statuses of 400 and
            // above, so those responses reach the catch and give null instead of the error body.
            input = connection.getInputStream();
            byte[] bytesRead = IoUtils.readStream(input);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 237), urlString, responseCode));
            result = new String(bytesRead, StringDecoder2.decode(new byte[]{}, 228));
        } catch (IOException e) {
            Logger2.error(TAG, String.format(StringDecoder.decode(new byte[]{}, 141), urlString, e.getMessage()));
            result = null;
        } finally {
            // All three resources are closed whether the exchange succeeded or failed.
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(connection);
        }
        return result;
    }

    /**
     * Usage: requesting data with some parameters and a signature
     *
     * @param url    HTTP path
     * @param params request data
     * @return data of request
     * @throws IOException exception thrown
     */
    public static String postWithParams(String url, Map<String, String> params) throws IOException {
        // Signing is fixed to true, so the query built from params always ends with the signature
        // entry.
        return postWithSign(url, params, true);
    }

    /**
     * Usage: using url and parameters request data from server
     * Add signature to the request if sign is true
     *
     * @param url  HTTP path
     * @param data request data
     * @param sign whether to append a signature
     * @return data of request
     * @throws IOException exception that may be thrown during the process of request
     */
    public static String postWithSign(String url, Map<String, String> data, boolean sign) throws IOException {
        // The method string is fixed, and request writes a body only when this string matches its
        // body branch and data is non-null.
        return request(StringDecoder.decode(new byte[]{}, 91), url, data, sign);
    }

    /**
     * 手动跟随重定向（最多3次）检查url：5xx返回false，其他非3xx状态返回true，
     * 超过重定向次数也返回true。
     */
    public static boolean checkRedirects(String url) {
        // if url is empty that return true
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 138));
            return true;
        }

        HttpURLConnection connection = null;
        // status starts at 0, so the first pass skips the redirect branch and connects to the
        // original url. A later pass takes its target from a header of the previous connection.
        int status = 0;
        int redirectionCount = 0;
        try {

            // 关闭自动重定向，由这里逐次读取跳转地址
            while (redirectionCount < MAX_REDIRECTS) {
                // On a run of 3xx replies, pass one connects with a count of 0, and passes two,
                // three and four raise the count to 1, 2 and 3 before reconnecting. A fourth
                // consecutive 3xx therefore ends the loop after three redirects have been
                // followed.
                if (status / 100 == 3) {
                    redirectionCount++;
                    url = connection.getHeaderField(StringDecoder.decode(new byte[]{}, 201));
                    Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 94) + url);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Automatic following is turned off so that each 3xx response surfaces here and
                // counts toward MAX_REDIRECTS.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 53));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                status = connection.getResponseCode();
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 202) + url + StringDecoder2.decode(new byte[]{}, 34) + status);

                // Integer division maps a status to its class. 503 / 100 == 5 returns false, 301 /
                // 100 == 3 loops again, and anything else, such as 200 or 404, returns true.
                if (status / 100 == 5 || status / 100 == 3) {
                    if (status / 100 != 3) {
                        return false;
                    } else {
                        // do nothing
                    }
                } else {
                    return true;
                }
            }
            // This is reached only when the redirect limit is used up, and it counts as success
            // rather than failure.
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 205));
            return true;
        } catch (ProtocolException e) {
            // A ProtocolException counts as success only when its message contains a fixed marker
            // text. Any other ProtocolException falls through to the final false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder2.decode(new byte[]{}, 139))) {
                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 196));
                return true;
            }
        } catch (Exception e) {
            // Other failures, including a malformed URL or a connection error, are logged and end
            // in false.
            Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 191) + e.getMessage());
        } finally {
            try {
                // The finally block runs before every return, including the early returns inside
                // the loop.
                IoUtils.closeQuietly(connection);
            } catch (Exception e2) {
            }
        }

        return false;
    }

    /**
     * Usage: send request without params or sign
     *
     * @param url HTTP path
     * @return result of request
     * @throws IOException exception thrown in the progress of request
     */
    public static String get(String url) throws IOException {
        // With null data and no signing, request builds no query, so the URL is requested exactly
        // as given.
        return getWithSign(url, null, false);
    }

    /**
     * Usage: send request with params and a signature
     *
     * @param url    HTTP path
     * @param params request data
     * @return result of request
     * @throws IOException exception thrown in the progress of request
     */
    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        // Signing is forced on, so even an empty non-null map yields a query that holds only the
        // signature entry.
        return getWithSign(url, params, true);
    }

    /**
     * Usage: using url and parameters request data from server
     * Add signature to the request if sign is true
     *
     * @param url    HTTP path
     * @param data   request data
     * @param sign whether to append a signature
     * @return data of request
     * @throws IOException exception that may be thrown during the process of request
     */

    public static String getWithSign(String url, Map<String, String> data, boolean sign) throws IOException {
        // Like postWithSign, this only fixes the method string that request compares against its
        // branches.
        return request(StringDecoder2.decode(new byte[]{}, 203), url, data, sign);
    }

    /**
     * 按method发送请求
     *
     * @param method 请求方式
     * @return http请求的响应，如果遇到异常，则返回null
     */
    private static String request(String method, String url, Map<String, String> data, boolean sign) {
        // requestUrl is kept apart from url so the log line below reports the URL without any
        // appended query.
        String requestUrl = url;
        String dataStr = null;
        String result;
        OutputStream output = null;
        InputStream input = null;
        HttpURLConnection connection = null;
        try {
            // With null data no query exists, so the URL is not extended and no body is written.
            if (data != null) {
                dataStr = buildQuery(data, sign);
            }
            // For this method value, the query follows the URL after a fixed separator string
            // instead of being sent as a body.
            if (StringDecoder.decode(new byte[]{}, 15).equals(method) && dataStr != null) {
                requestUrl += StringDecoder.decode(new byte[]{}, 84) + dataStr;
            }
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Only these two branches set a method explicitly. With any other value, or with the
            // body branch and null data, the connection keeps HttpURLConnection's default method,
            // GET.
            if (StringDecoder.decode(new byte[]{}, 49).equals(method)) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 142));
            } else if (StringDecoder.decode(new byte[]{}, 43).equals(method) && dataStr != null) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 88));
                // The body is the same encoded query string, and it is written before
                // getResponseCode so it goes out with the request.
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 45));
                connection.setDoOutput(true);
                byte[] bytes = dataStr.getBytes(StringDecoder2.decode(new byte[]{}, 24));
                output = connection.getOutputStream();
                output.write(bytes, 0, bytes.length);
                output.flush();
            }
            int responseCode = connection.getResponseCode();
            input = connection.getInputStream();
            byte[] bytesRead = IoUtils.readStream(input);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 25), url, responseCode));
            result = new String(bytesRead, StringDecoder2.decode(new byte[]{}, 31));
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 254), e);
            result = null;
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(connection);
        }
        return result;
    }

    /**
     * Joins each non-empty key and its URL-encoded value, with a fixed separator between pairs,
     * and replaces a null value with a fixed string. When sign is set, the signature over the
     * whole map is added as one more pair. Empty keys are skipped both here and in buildSignature,
     * so both see the same key set. If encoding fails, the partly built string is returned.
     */
    private static String buildQuery(Map<String, String> params, boolean sign) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> item : params.entrySet()) {
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                // The length check puts a separator only between pairs and never before the first
                // one. Because skipped keys append nothing, they leave no stray separator.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 22));
                }
                stringBuilder.append(URLEncoder.encode(item.getKey(), StringDecoder.decode(new byte[]{}, 181)));
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 200));
                stringBuilder.append(URLEncoder.encode(item.getValue() == null ? StringDecoder.decode(new byte[]{}, 193) : item.getValue(), StringDecoder.decode(new byte[]{}, 113)));
            }
            if (sign) {
                String signature = buildSignature(params);
                // The same check applies to the signature pair, so a map with no usable keys
                // produces only the signature entry.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 34));
                }
                stringBuilder.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 85)));
                stringBuilder.append(StringDecoder2.decode(new byte[]{}, 78));
                stringBuilder.append(URLEncoder.encode(signature, StringDecoder.decode(new byte[]{}, 166)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 213));
        }
        return stringBuilder.toString();
    }

    // 按键排序拼接参数后计算签名
    public static String buildSignature(Map<String, String> params) {
        // Concatenates each key and its value in sorted key order, adds a fixed suffix, and hashes
        // the text with HashUtils.digestHex. Sorting makes the hash independent of map order, so
        // {b:2, a:1} and {a:1, b:2} both hash a1b2 plus the suffix.
        StringBuilder stringBuilder = new StringBuilder();
        // A null map still produces a hash, computed from the suffix alone.
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                stringBuilder.append(key);
                // A null value is appended as the text null, which is not the replacement string
                // buildQuery sends for the same entry.
                stringBuilder.append(params.get(key));
            }
        }
        stringBuilder.append(StringDecoder2.decode(new byte[]{}, 101));
        return HashUtils.digestHex(stringBuilder.toString());
    }
}
