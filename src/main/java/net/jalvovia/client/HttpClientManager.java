package net.jalvovia.client;

import app.cache.util.AppLog;

import ii1i11i1.Ii11iI;
import ii1i11i1.i1I1Iii_2;
import ii1i11i1.i1II111;
import ii1i11i1.i1i11i1;
import ii1i11i1.i1iiiIIi;
import ii1i11i1.iI11i1iI_2;
import ii1i11i1.iIiIi1i;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    public static int NETWORK_ERROR_CODE = -1;
    public static HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();
    public i1II111 client;
    public HttpConfig config;
    public static String TAG2 = "HttpClientManager";


    public HttpClientManager() {
        try {
            config = new HttpConfig();
            {
                i1II111.ii11IiiI_2 builder = new i1II111.ii11IiiI_2();
                // 设置连接超时
                builder.ii11IiiI(config.connectTimeout, TimeUnit.SECONDS);
                builder.iI11Iii(config.writeTimeout, TimeUnit.SECONDS);
                builder.iII1I(config.readTimeout, TimeUnit.SECONDS);

                builder.ii1I11Ii(Proxy.NO_PROXY);

                // 构建客户端
                client = builder.i1IiiIi();
            }
        } catch (Exception e) {
        }
    }

    public static String getTag() {
        return TAG2;
    }

    public static HttpClientManager getInstance() {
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
        i1iiiIIi.ii11IiiI_2 builder = new i1iiiIIi.ii11IiiI_2();
        builder.I1i1ii1(finalUrl);
        {
            builder.iI11Iii();
        }

        //发起请求
        i1iiiIIi request = builder.ii1I11Ii();
        HttpResponse result = new HttpResponse();

        //处理返回内容
        try {
            i1i11i1 response = client.iIIIii11(request).iiIii1ii();

            result.setCode(response.ii1i11i1());
            result.setMessage(response.ii1IIi());
            result.setContentType(response.i111I11().iIIi1iI());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public HttpResponse postBytes(String url, byte[] body) {
        String mediaType = iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 163);

        iIiIi1i mediaType2 = iIiIi1i.iiIii1ii(mediaType);
        HttpResponse result = execute(url, Ii11iI.iiIi1iiI(mediaType2, body));

        return result;
    }

    public HttpResponse postString(String url, String body) {
        String mediaType = iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 78);

        iIiIi1i mediaType2 = iIiIi1i.iiIii1ii(mediaType);
        HttpResponse result = execute(url, Ii11iI.iiIii1ii(mediaType2, body));

        return result;
    }

    public HttpResponse postBytesText(String url, byte[] body) {
        String mediaType = iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 64);

        iIiIi1i mediaType2 = iIiIi1i.iiIii1ii(mediaType);
        HttpResponse result = executeText(url, Ii11iI.iiIi1iiI(mediaType2, body));

        return result;
    }

    public HttpResponse get(String url) {
        return get(url, null);
    }

    public HttpResponse execute(String url, Ii11iI requestBody) {
        AppLog.logTrace(TAG2, iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 102) + url
                + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 37) + requestBody.toString());
        i1iiiIIi.ii11IiiI_2 builder = new i1iiiIIi.ii11IiiI_2();
        builder.I1i1ii1(url);
        {
            builder.iIiIIi1(requestBody);
        }
        i1iiiIIi request = builder.ii1I11Ii();

        HttpResponse result = new HttpResponse();
        try {
            i1i11i1 response = client.iIIIii11(request).iiIii1ii();
            result.setCode(response.ii1i11i1());
            result.setMessage(response.ii1IIi());

            result.setContentType(response.i111I11().iIIi1iI());
        } catch (Exception e) {
            AppLog.logInfo(getTag(), e.getMessage());
        }

        return result;
    }

    public HttpResponse executeText(String url, Ii11iI requestBody) {
        AppLog.logTrace(TAG2, iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 235) + url
                + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 110) + requestBody.toString());
        i1iiiIIi.ii11IiiI_2 builder = new i1iiiIIi.ii11IiiI_2();
        builder.I1i1ii1(url);
        {
            builder.iIiIIi1(requestBody);
        }
        i1iiiIIi request = builder.ii1I11Ii();

        HttpResponse result = new HttpResponse();
        try {
            i1i11i1 response = client.iIIIii11(request).iiIii1ii();
            result.setCode(response.ii1i11i1());
            result.setMessage(response.ii1IIi());

            result.setBody(response.i111I11().iIiIi111());
        } catch (Exception e) {
            AppLog.logInfo(getTag(), e.getMessage());
        }

        return result;
    }

    public void getAsync(String url, Map<String, String> params, HttpApi.ResponseCallback callback, String tag) {
        try {

            String finalUrl = buildUrl(url, params);
            //创建请求
            i1iiiIIi.ii11IiiI_2 builder = new i1iiiIIi.ii11IiiI_2();
            builder.I1i1ii1(finalUrl);
            {
                builder.Iiii1II(tag);
                builder.iI11Iii();
            }

            //发起请求
            i1iiiIIi request = builder.ii1I11Ii();
            HttpResponse result = new HttpResponse();
            {
                client.iIIIii11(request).i1IiiIi(new iI11i1iI_2() {
                    @Override
                    public void i1IiiIi(i1I1Iii_2 call, i1i11i1 response) throws IOException {
                        AppLog.logTrace(getTag(), iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 227) + response.toString());
                        if (callback != null) {
                            result.setCode(response.ii1i11i1());
                            result.setMessage(response.ii1IIi());
                            result.setContentType(response.i111I11().iIIi1iI());
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void ii11IiiI(i1I1Iii_2 call, IOException e) {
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
            e.printStackTrace();
        }
    }

    public final String buildUrl(String url, Map<String, String> params) {
        String shouldUrl = "";
        if (params == null) {
            return url;
        }
        StringBuilder sbUrl = new StringBuilder(url);

        boolean firstParam = true;
        //遍历参数
        for (Map.Entry<String, String> entry : params.entrySet()) {
            //合并参数
            if (firstParam && !url.contains(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 13))) {
                sbUrl.append(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 218));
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
