/*
 * Describes an HTTP request that callers can change: a URL, a method, query parameters and
 * headers. The constructor splits the URL into host and path once. create wraps the constructor,
 * logs any failure and returns null. buildUrl adds the query parameters only for GET, while
 * toString always adds them.
 */
package com.miui.zeus.mimo.sdk.server.http;

import app.net.http.Header;
import app.net.info.UrlParamUtils;
import ad.net.AdLogger2;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public static final String TAG = "HttpRequest";

    public enum Method {
        POST,
        GET
    }

    public String url;
    public String host;
    public String path;
    /**
     * GET by default, so buildUrl appends query parameters unless setMethod switches the request
     * to POST.
     */
    public Method method = Method.GET;
    public List<Header> queryParams = new ArrayList<Header>();
    public List<Header> headers = new ArrayList<Header>();

    public HttpRequest(String url) {
        this.url = url;
        int protocolIndex = url.indexOf("://");
        if (protocolIndex >= 0) {
            url = this.url.substring(protocolIndex + 3, this.url.length());
            // Get host
            String hostAndPath = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            int pathIndex = hostAndPath.contains("/") ? hostAndPath.indexOf("/") : hostAndPath.length();
            host = url.substring(0, pathIndex);
            // Get path
            int questionMarkIndex;
            if (url.contains("?")) {
                questionMarkIndex = url.indexOf("?");
            } else {
                questionMarkIndex = url.length();
            }
            path = url.substring(pathIndex, questionMarkIndex);
        }
    }

    /**
     * A null url makes indexOf throw a NullPointerException, which is caught here, so callers must
     * handle a null result.
     */
    public static HttpRequest create(String url) {
        HttpRequest request = null;
        try {
            request = new HttpRequest(url);
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TAG, "Exception when building http request for " + url, e);
        }
        return request;
    }

    /**
     * Adds "?" only when the URL has none; if a query is already present, how the new parameters
     * join the existing ones depends on what UrlParamUtils.buildParamString returns. For POST the
     * URL is returned unchanged, so no query parameters appear in it.
     */
    public String buildUrl() {
        if (method == Method.GET) {
            String paramStr = UrlParamUtils.buildParamString(queryParams);
            String cookedUrl = url;
            if (!url.contains("?")) {
                cookedUrl = cookedUrl + "?";
            }
            cookedUrl += paramStr;
            return cookedUrl;
        }
        return url;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.add(new Header(name, value));
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /**
     * Only url changes here; host and path keep the values the constructor parsed.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void addQueryParam(String name, String value) {
        queryParams.add(new Header(name, value));
    }

    public String getHost() {
        return host;
    }

    public Method getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public List<Header> getQueryParams() {
        return queryParams;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Joins each name=value pair, as returned by Header, with "&" whatever the method is; any
        // exception falls back to the bare url.
        String paramStr = "";
        try {
            boolean isFirst = true;
            for (Header param : queryParams) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    paramStr += "&";
                }
                paramStr += param.getName() + "=" + param.getValue();
            }
            String cookedUrl = url;
            if (!url.contains("?")) {
                cookedUrl = cookedUrl + "?";
            }
            cookedUrl += paramStr;
            return cookedUrl;
        } catch (Exception e) {
            return url;
        }
    }
}
