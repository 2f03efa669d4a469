/*
 * Sends HTTP requests through HttpURLConnection and wraps each outcome in an HttpResponse. execute
 * calls doRequest with the default timeout. doRequest calls openConnection, which sets headers,
 * the method and both timeouts, writes a form body for POST, and then connects. doRequest follows
 * at most one 301/302 redirect, logs the status, and returns a body stream only for 200. A static
 * initializer replaces the process-wide default SSL socket factory, so every HttpsURLConnection
 * created after this class loads is affected, not only the ones opened here.
 */
package app.net.http;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.net.AdLogger2;
import ad.net.TimeUtils;
import com.xiaomi.ad.common.io.IoUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpExecutor2 implements HttpExecutor {


    /**
     * Three times TimeUtils.SECOND_MILLIS; execute passes it to openConnection, which uses it for
     * both the connect timeout and the read timeout.
     */
    public static final int DEFAULT_TIMEOUT = 3 * TimeUtils.SECOND_MILLIS;

    static {
        // Runs once, when the class loads. If getInstance or init throws, the trace is printed and
        // the platform's default factory stays in place.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {

                public SSLSocketFactory delegate;

                {
                    // Passing null key managers, trust managers and random source to init makes
                    // the context use the platform defaults for each.
                    SSLContext context = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 182));
                    context.init(null, null, null);
                    delegate = context.getSocketFactory();
                }

                // Each createSocket overload hands its arguments to the delegate and passes the
                // new socket through enableTls before returning it.
                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(host, port, localHost, localPort));
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return enableTls(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    return enableTls(delegate.createSocket(address, port, localAddress, localPort));
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    return enableTls(delegate.createSocket(s, host, port, autoClose));
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Overwrites the enabled protocol list of SSLSocket instances with the array
                // below. Null and non-SSL sockets are returned unchanged.
                public final Socket enableTls(Socket socket) {
                    if (null != socket) {
                        if (socket instanceof SSLSocket) {
                            ((SSLSocket) socket).setEnabledProtocols(new String[]{});
                        }
                    }

                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpResponse execute(HttpRequest request) {
        return doRequest(request, DEFAULT_TIMEOUT);
    }

    /**
     * Never throws: any exception is logged and null is returned, so callers must check for null.
     * A status other than 200 gives a response with length 0 and a null stream.
     */
    public HttpResponse doRequest(HttpRequest request, int timeout) {
        try {
            String url = request.buildUrl();
            HttpURLConnection conn = openConnection(url, request, timeout);

            int responseCode = conn.getResponseCode();

            String responseMessage = conn.getResponseMessage();

            // Only one redirect is followed. If the second server also answers 301 or 302, that
            // code falls through to the non-200 branch.
            if (responseCode == 301 || responseCode == 302) {
                String location = conn.getHeaderField(StringDecoder.decode(new byte[]{}, 39));
                // The first connection is closed before the redirect target is opened.
                // openConnection reuses the same request, so headers and a POST body are sent
                // again.
                conn.disconnect();
                AdLogger2.info(StringDecoder2.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 254) + responseCode + StringDecoder.decode(new byte[]{}, 221) + responseMessage + StringDecoder.decode(new byte[]{}, 72) + location + StringDecoder2.decode(new byte[]{}, 191));
                conn = openConnection(location, request, timeout);
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            }

            String tag;
            String log;
            // With an empty status message, only the code is logged, under a different tag.
            if (!TextUtils.isEmpty(responseMessage)) {
                tag = StringDecoder.decode(new byte[]{}, 184);
                log = StringDecoder.decode(new byte[]{}, 18) + responseCode + StringDecoder.decode(new byte[]{}, 236) + responseMessage;
            } else {
                tag = StringDecoder2.decode(new byte[]{}, 92);
                log = StringDecoder2.decode(new byte[]{}, 34) + responseCode;
            }
            AdLogger2.info(tag, log);

            // Only exactly 200 returns a stream. Other 2xx codes, such as 204, are treated like
            // failures with a null body.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                    String encoding = conn.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(encoding)) {
                        // indexOf matches the token anywhere in the lower-cased header value, so
                        // an encoding list that contains it also gets gzip decoding.
                        if (encoding.indexOf(StringDecoder.decode(new byte[]{}, 176)) >= 0) {
                            is = new GZIPInputStream(conn.getInputStream());
                        }
                    }
                }
                // getContentLength is -1 when the server sends no length. The caller owns the
                // stream and must close it; the connection is not disconnected here.
                return new HttpResponse(responseCode, responseMessage, conn.getContentLength(), is);
            } else {
                return new HttpResponse(responseCode, responseMessage, 0L, null);
            }
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 241), e);
            return null;
        }
    }

    /**
     * Builds an urlencoded body from the request's query params. Null entries and entries with an
     * empty name or value are skipped, and each kept pair ends with a separator.
     */
    public final void writeBody(HttpURLConnection conn, HttpRequest request) {
        OutputStreamWriter writer = null;
        try {
            // 设置doOutput属性为true表示将使用此 URLConnection 写入数据
            conn.setDoOutput(true);
            List<Header> headers = request.getQueryParams();
            if (null == headers || headers.size() <= 0) {
                return;
            }
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < headers.size(); ++i) {
                Header header = headers.get(i);
                if (null != header) {
                    if (!TextUtils.isEmpty(header.getName()) && !TextUtils.isEmpty(header.getValue())) {
                        body.append(URLEncoder.encode(header.getName(), StringDecoder2.decode(new byte[]{}, 117)));
                        body.append(StringDecoder2.decode(new byte[]{}, 132));
                        body.append(URLEncoder.encode(header.getValue(), StringDecoder2.decode(new byte[]{}, 88)));
                        body.append(StringDecoder.decode(new byte[]{}, 205));
                    }
                }
            }
            // Drops one trailing character, the end of the separator added after the last pair. An
            // empty body is skipped, because deleteCharAt(-1) would throw.
            if (body.length() > 0) {
                body = body.deleteCharAt(body.length() - 1);
            }
            // 获取URLConnection对象对应的输出流 && 构建输出流对象，以便字符流写出数据
            writer = new OutputStreamWriter(conn.getOutputStream());

            writer.write(body.toString());

            writer.flush();

        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early return when there are no params, when the
            // writer is still null.
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * Exceptions are not caught here, including MalformedURLException from new URL; doRequest
     * catches them and returns null.
     */
    public final HttpURLConnection openConnection(String url, HttpRequest request, int timeout) throws Exception {
        URL urlObj = null;
        urlObj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();

        List<Header> headers = request.getHeaders();
        if (null != headers) {
            Iterator<Header> iterator = headers.iterator();
            while (iterator.hasNext()) {
                Header header = iterator.next();
                // setRequestProperty replaces any earlier value under the same name, so with
                // duplicate names the last header in the list wins.
                conn.setRequestProperty(header.getName(), header.getValue());
            }
        }

        // GET maps to one method string, and every other Method value maps to the other.
        conn.setRequestMethod(request.getMethod() == HttpRequest.Method.GET ? StringDecoder.decode(new byte[]{}, 15) : StringDecoder2.decode(new byte[]{}, 237));
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        // The body is written before connect, because request properties cannot be changed once
        // the connection is open.
        if (request.getMethod() == HttpRequest.Method.POST) {
            writeBody(conn, request);// 获取URLConnection对象对应的输出流
        }

        conn.connect();
        return conn;
    }


}
