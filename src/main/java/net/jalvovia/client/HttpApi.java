/*
 * Gives callers a small facade over the shared HttpClientManager. get builds a query and runs a
 * blocking GET, while post and send wrap a string into a request body and hand it to the manager's
 * blocking POST. Each call returns an HttpResponse instead of throwing.
 */
package net.jalvovia.client;

import android.util.Log;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.Map;

public class HttpApi {

    public interface ResponseCallback {
        void onResponse(HttpResponse httpResult);
    }

    public HttpApi() {
        new HttpConfig();
        init();
    }

    // creates the shared client ahead of the first request
    public final void init() {
        HttpClientManager.getInstance();
    }

    public final HttpResponse send(String url, RequestBody requestBody) {
        Log.i(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 205),
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 180) + url
                        + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 106) + requestBody.toString());
        HttpResponse httpResult = HttpClientManager.getInstance().execute(url, requestBody);
        return httpResult;
    }

    /**
     * Any exception from the manager is swallowed here, so the caller gets a fresh HttpResponse
     * with its defaults: code 500 and an empty message.
     */
    public HttpResponse get(String url, Map<String, String> params) {
        HttpResponse result = new HttpResponse();
        try {
            result = HttpClientManager.getInstance().get(url, params);
        } catch (Exception e) {
        }
        return result;
    }

    public HttpResponse get(String url) {
        // A null params map makes buildUrl return url unchanged.
        return get(url, null);
    }

    public HttpResponse post(String url, String body) {

        RequestBody requestBody = null;

        {
            requestBody = RequestBody.create(MediaType.parse(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 103)),
                    body);
        }


        HttpResponse httpResult = send(url, requestBody);

        return httpResult;
    }
}
