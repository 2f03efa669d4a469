/*
 * Builds a POST request whose JSON payload, assembled from several helper calls, travels as a
 * query parameter alongside the config label and a fixed number, then parses the reply and reports
 * the outcome to AnalyticsTracker. fetch is the entry point: it stores context and config, which
 * buildRequest, parseResult and onResponseReceived all read, so invoking them before fetch leaves
 * config null. fetch reaches the inherited execute through loadSettings, and ApiRequest decides
 * when buildRequest, onResponseReceived and parseResult run. Success, server error codes, request
 * failures, non-OK HTTP statuses and parse exceptions are each sent to the tracker.
 */
package ad.listener;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.http.ApiRequest;
import app.net.http.HttpResponse;
import app.net.http.Result;
import app.json.JsonRecord;
import app.json.JsonResponse;
import ad.net.AppGlobals;
import ad.net.AdLogger2;
import app.analytics2.AnalyticsTracker;
import app.device.InfoCollector;
import app.bind.AppInfo;
import text.codec.strings.decode.impl.StringDecoder;
import text.codec.strings.decode.impl.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdReportRequest extends ApiRequest<JsonResponse> {
    public Context context;
    public JsonRecord config;

    /**
     * Set by fetch just before the request starts; fetch and parseResult pass it to trackEvent so
     * their events are timed from the start of the fetch.
     */
    public long startTime;

    public AdReportRequest(String url) {
        super(url);
    }

    @Override
    public JsonResponse parseResult(String result) {
        // A successful response with non-null data switches AnalyticsTracker on or off from one
        // boolean in that data, defaulting to true when the key is absent.
        try {
            JsonResponse response = JsonResponse.create(result);
            if (response.isSuccess() && response.getData() != null) {
                AnalyticsTracker.setEnabled(response.getData().optBoolean(StringDecoder2.decode(new byte[]{}, 140), true));
            }
            return response;
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 66), e);
            AnalyticsTracker.trackEvent(config.label, StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 160), startTime, e.getMessage());
            return null;
        }
    }

    public Result<JsonResponse> fetch(Context context, JsonRecord conf) {
        this.context = context;
        this.config = conf;
        startTime = System.currentTimeMillis();
        Result<JsonResponse> result = loadSettings();
        // A null result tracks nothing and is returned as is.
        if (result != null) {
            if (result.isSuccess()) { // 请求成功
                AnalyticsTracker.trackEvent(config.label, StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 205), startTime, "");
            } else {
                // A response that carries a nonzero error code is reported with that code as text,
                // for example 3 becomes "3"; otherwise the failure is reported by the error's enum
                // name.
                if (result.getValue() != null && result.getValue().getErrorCode() != 0) { // 服务器错误
                    AnalyticsTracker.trackEvent(config.label, StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 6)
                            , startTime, result.getValue().getErrorCode() + "");
                } else { // 请求失败
                    AnalyticsTracker.trackEvent(config.label, StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 6)
                            , startTime, result.getError().name());
                }
            }
        }

        return result;
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest httpRequest = HttpRequest.create(apiName);
        httpRequest.setMethod(HttpRequest.Method.POST);
        // The whole JSON object is serialized into one query parameter rather than a body. If any
        // put throws, the later puts and parameters are skipped, but the partly filled request is
        // still returned.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 161), buildDeviceInfo());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 42), AppInfo.getDeviceInfo(context));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 133), AppInfo.getAppInfo(context));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 186), buildPackageArray());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 182), buildJsonObject());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 244), InfoCollector.collect(context, config.tag));
            httpRequest.addQueryParam(StringDecoder2.decode(new byte[]{}, 149), jsonObject.toString());

            httpRequest.addQueryParam(StringDecoder2.decode(new byte[]{}, 18), config.label);
            // String.valueOf turns the double 2.1 into "2.1".
            httpRequest.addQueryParam(StringDecoder2.decode(new byte[]{}, 7), String.valueOf(2.1));
            httpRequest.addHeader(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 192));
            // The payload and the request are logged only in debug builds.
            if (AppGlobals.isDebug()) {
                AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 229), jsonObject.toString());
                AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 203), httpRequest.toString());
            }
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 75), e);
        }
        return httpRequest;
    }

    @Override
    public void onResponseReceived(HttpResponse httpResponse, long responseTime) {
        super.onResponseReceived(httpResponse, responseTime);
        // A null response is skipped; a non-OK status is tracked with the status code appended to
        // a fixed prefix, so 500 yields that prefix followed by "500".
        if (httpResponse != null && !httpResponse.isOk()) {
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 100));
            AnalyticsTracker.trackEvent(config.label, StringDecoder2.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 167),
                    responseTime, StringDecoder.decode(new byte[]{}, 142) + httpResponse.getStatusCode());
        }
    }

    /**
     * Adds one fixed entry to the object from AppInfo.getHardwareInfo; a JSONException propagates
     * to buildRequest's catch.
     */
    public final JSONObject buildDeviceInfo() throws JSONException {
        JSONObject deviceInfo = AppInfo.getHardwareInfo(context);
        deviceInfo.put(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 13));
        return deviceInfo;
    }

    public final JSONArray buildPackageArray() {
        // Holds at most one object with the config label and version; on failure the array is
        // returned empty.
        JSONArray packageArray = new JSONArray();
        try {
            JSONObject packageInfo = new JSONObject();
            packageInfo.put(StringDecoder2.decode(new byte[]{}, 95), config.label);
            packageInfo.put(StringDecoder.decode(new byte[]{}, 150), config.version);
            packageArray.put(packageInfo);
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 24), e);
        }
        return packageArray;
    }

    public final JSONObject buildJsonObject() {
        // Exceptions are ignored, so the caller may get an empty object.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 24));
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public String getTagPrefix() {
        return StringDecoder2.decode(new byte[]{}, 177);
    }

    /**
     * Depends on context having been set by fetch before execute runs.
     */
    public Result<JsonResponse> loadSettings() {
        return execute(context, StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 173));
    }
}
