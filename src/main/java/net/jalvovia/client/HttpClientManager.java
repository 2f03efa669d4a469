/*
 * Holds one process-wide OkHttpClient and runs GET and POST requests on it, turning each OkHttp
 * Response into an HttpResponse. getInstance lazily builds the single manager, whose constructor
 * reads timeouts from a fresh HttpConfig. Every request method builds a Request, calls the shared
 * client and copies code and message across. execute keeps the reply text through setContentType,
 * and executeText keeps the raw bytes through setBody.
 */
package net.jalvovia.client;

import app.cache.util.AppLog;

import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Request;
import okhttp3.Callback;
import okhttp3.MediaType;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    /**
     * Code given to async callbacks when the call fails before any HTTP response arrives.
     */
    public static int NETWORK_ERROR_CODE = -1;
    public static HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();
    public OkHttpClient client;
    public HttpConfig config;
    public static String TAG = "HttpClientManager";


    public HttpClientManager() {
        try {
            config = new HttpConfig();
            {
                // Timeouts from HttpConfig are read as seconds, so its defaults of 60 give one
                // minute each for connect, write and read.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // 设置连接超时
                builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
                builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
                builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);

                // NO_PROXY makes the client connect directly and ignore any system proxy settings.
                builder.proxy(Proxy.NO_PROXY);

                // 构建客户端
                client = builder.build();
            }
        } catch (Exception e) {
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static HttpClientManager getInstance() {
        // The unlocked null check skips the lock once the manager exists. The second check inside
        // the lock stops two threads that both saw null from building two clients.
        if (HttpClientManager.instance == null) {
            lock.lock();
            if (HttpClientManager.instance == null) {
                HttpClientManager.instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return HttpClientManager.instance;
    }

    public HttpResponse get(String url, Map<String, String> params) {
        String finalUrl = buildUrl(url, params);

        //创建请求
        Request.Builder builder = new Request.Builder();
        // An invalid URL throws here, outside the try below, so the exception reaches the caller.
        builder.url(finalUrl);
        {
            builder.get();
        }

        //发起请求
        Request request = builder.build();
        HttpResponse result = new HttpResponse();

        //处理返回内容
        try {
            // Blocks the calling thread until the server answers. On any exception the result
            // keeps its defaults, or the fields already copied, and the trace is printed.
            Response response = client.newCall(request).execute();

            result.setCode(response.code());
            result.setMessage(response.message());
            result.setContentType(response.body().string());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends the bytes with the helper's media type through execute, so the reply is read as text.
     */
    public HttpResponse postBytes(String url, byte[] body) {
        String mediaType = iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 163);

        MediaType mediaType2 = MediaType.parse(mediaType);
        HttpResponse result = execute(url, RequestBody.create(mediaType2, body));

        return result;
    }

    public HttpResponse postString(String url, String body) {
        String mediaType = iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 78);

        MediaType mediaType2 = MediaType.parse(mediaType);
        HttpResponse result = execute(url, RequestBody.create(mediaType2, body));

        return result;
    }

    /**
     * Same as postBytes, but routed through executeText, so the reply keeps its raw bytes in body.
     */
    public HttpResponse postBytesText(String url, byte[] body) {
        String mediaType = iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 64);

        MediaType mediaType2 = MediaType.parse(mediaType);
        HttpResponse result = executeText(url, RequestBody.create(mediaType2, body));

        return result;
    }

    public HttpResponse get(String url) {
        return get(url, null);
    }

    public HttpResponse execute(String url, RequestBody requestBody) {
        // The log line calls requestBody.toString, so a null body throws here before any request
        // is made.
        AppLog.logTrace(TAG, iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 102) + url
                + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 37) + requestBody.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        {
            builder.post(requestBody);
        }
        Request request = builder.build();

        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());

            result.setContentType(response.body().string());
        } catch (Exception e) {
            // Failures are only logged with their message. The caller then sees the default code
            // 500 unless a response was already read.
            AppLog.logInfo(getTag(), e.getMessage());
        }

        return result;
    }

    public HttpResponse executeText(String url, RequestBody requestBody) {
        AppLog.logTrace(TAG, iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 235) + url
                + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 110) + requestBody.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        {
            builder.post(requestBody);
        }
        Request request = builder.build();

        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());

            result.setBody(response.body().bytes());
        } catch (Exception e) {
            AppLog.logInfo(getTag(), e.getMessage());
        }

        return result;
    }

    public void getAsync(String url, Map<String, String> params, HttpApi.ResponseCallback callback, String tag) {
        try {

            String finalUrl = buildUrl(url, params);
            //创建请求
            Request.Builder builder = new Request.Builder();
            builder.url(finalUrl);
            {
                builder.tag(tag);
                builder.get();
            }

            //发起请求
            Request request = builder.build();
            // One result object is created up front and filled inside whichever callback method
            // OkHttp invokes, on its dispatcher thread and not the caller's.
            HttpResponse result = new HttpResponse();
            {
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        AppLog.logTrace(getTag(), iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 227) + response.toString());
                        // With a null callback the response is only logged and the result is never
                        // filled.
                        if (callback != null) {
                            result.setCode(response.code());
                            result.setMessage(response.message());
                            result.setContentType(response.body().string());
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        AppLog.logTrace(getTag(), iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 80) + e.toString());
                        if (callback != null) {
                            result.setCode(NETWORK_ERROR_CODE);
                            result.setMessage(e.getMessage());
                            callback.onResponse(result);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Errors raised while building the request, such as a bad URL, are printed here, and
            // the callback is not called.
            e.printStackTrace();
        }
    }

    public final String buildUrl(String url, Map<String, String> params) {
        String shouldUrl = "";
        // A null map returns url untouched. An empty map gives the same text, because the loop
        // never runs.
        if (params == null) {
            return url;
        }
        StringBuilder sbUrl = new StringBuilder(url);

        boolean firstParam = true;
        //遍历参数
        for (Map.Entry<String, String> entry : params.entrySet()) {
            //合并参数
            if (firstParam && !url.contains(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 13))) {
                // This separator goes only to the first entry, and only when url lacks the marker
                // string tested above. Every later entry, and a first entry whose url already
                // holds the marker, gets the separator appended below.
                sbUrl.append(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 218));
                // Keys and values are appended exactly as given, without escaping, in the map's
                // iteration order.
                sbUrl.append(entry.getKey()).append(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 68)).
                        append(entry.getValue());
                firstParam = false;
                continue;
            }
            sbUrl.append(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 165));
            sbUrl.append(entry.getKey()).append(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 98)).
                    append(entry.getValue());
        }

        shouldUrl = sbUrl.toString();
        return shouldUrl;
    }
}
