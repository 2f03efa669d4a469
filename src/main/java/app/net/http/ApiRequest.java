/*
 * Runs one API call and turns its outcome into a Result. doExecute stores the app credentials in
 * fields, asks the subclass to build the request, adds a generated request id, signs the request,
 * sends it through an HttpExecutor, calls the onResponseReceived hook, and then reads and
 * classifies the body. Subclasses supply buildRequest, parseResult and the tag prefix. Failures
 * come back as Result errors rather than exceptions. signRequest reads the appId and appSecret
 * fields, so it depends on doExecute having set them first.
 */
package app.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.net.AdLogger2;
import ad.net.UuidGenerator;
import com.xiaomi.ad.common.io.IoUtils;
import app.net.info.SignedQueryBuilder;

import org.json.JSONObject;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

public abstract class ApiRequest<T extends BaseResponse> {
  public final String apiName;
  public String appId;
  public String appSecret;

  /**
   * A null or empty api name is rejected with IllegalArgumentException.
   */
  public ApiRequest(String api) {
    if (TextUtils.isEmpty(api)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},36));
    }
    this.apiName = api;
    System.currentTimeMillis();
  }

  public abstract String getTagPrefix();
  public abstract HttpRequest buildRequest();
  public abstract T parseResult(String resultStr);

  public void onResponseReceived(HttpResponse response, long startTime) {}

  public final Result<T> execute(Context context, String appId, String appSecret) {
    return executeWithParams(context, appId, appSecret, null);
  }

  /**
   * The checks run in a fixed order. An empty body gives NULL_RESPONSE and a null parse gives
   * INVALID_RESPONSE. A non-success status gives SERVER and keeps the parsed object. Missing data
   * gives NO_CONTENT. For example, status 0 with hasData false yields NO_CONTENT.
   */
  public final Result<T> parseResponse(HttpResponse response) {
    String result = readBody(response);
    if (TextUtils.isEmpty(result)) {
      AdLogger2.warn(getLogTag(),StringDecoder.decode(new byte[]{},22));
      return Result.error(Error.NULL_RESPONSE);
    }
    T resultObj = parseResult(result);
    if (resultObj == null) {
      AdLogger2.warn(getLogTag(),StringDecoder.decode(new byte[]{},71));
      return Result.error(Error.INVALID_RESPONSE);
    } else {
      if (!resultObj.isSuccess()) {
        AdLogger2.warn(getLogTag(),StringDecoder2.decode(new byte[]{},238) + resultObj.getMessage());
        return Result.create(resultObj, Error.SERVER);
      }
      if (!resultObj.hasData()) {
        AdLogger2.warn(getLogTag(),StringDecoder2.decode(new byte[]{},165));
        return Result.create(resultObj, Error.NO_CONTENT);
      } else {
        return Result.success(resultObj);
      }
    }
  }

  public final String getLogTag() {
    String s1 = getTagPrefix();
    String s2 = StringDecoder2.decode(new byte[]{},26);
    String s3 = StringDecoder.decode(new byte[]{},76);
    return s1 + s2 + s3;
  }

  /**
   * Each call creates a new HttpExecutor2.
   */
  public final Result<T> executeWithParams(Context context, String appId, String appSecret, JSONObject extParams) {
    return doExecute(new HttpExecutor2(), context, appId, appSecret);
  }

  /**
   * Returns null when the response, its stream or the bytes read are null. The bytes are decoded
   * with the platform default charset.
   */
  public final String readBody(HttpResponse response) {
    if (response != null && response.getContent() != null) {
      byte[] data = IoUtils.readStream(response.getContent());
      if (data != null) {
        String result = new String(data);
        AdLogger2.info(getLogTag(), String.format(StringDecoder2.decode(new byte[]{},221), result));
        return result;
      }
    }
    return null;
  }

  /**
   * A null request passes through as null. The request.toString call in doExecute then throws, and
   * that run ends as an EXCEPTION error.
   */
  public final HttpRequest addRequestId(HttpRequest request) {
    if (request == null) {
      return null;
    }
    String reqId = generateRequestId();
    request.addQueryParam(StringDecoder.decode(new byte[]{},179), reqId);
    return request;
  }

  public final String generateRequestId() {
    return UuidGenerator.generateId();
  }

  // Adds the app id and a signature computed from the request and the app secret
  public final void signRequest(HttpRequest request) {
    if (request == null) {
      AdLogger2.warn(getLogTag(),StringDecoder2.decode(new byte[]{},63));
      return;
    }
    // If either credential field is empty, the request is sent unsigned.
    if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(appSecret)) {
      AdLogger2.warn(getLogTag(),StringDecoder2.decode(new byte[]{},81));
      return;
    }
    String appId = this.appId;
    request.addQueryParam(StringDecoder.decode(new byte[]{},243), appId);
    // The app id is added before the signature is computed, so the signature covers it along with
    // the host, the path and every earlier query parameter, including the request id.
    String signedQuery = SignedQueryBuilder.buildSignedQuery(request.getHost(), request.getPath(), request.getQueryParams(), appSecret);
    request.addQueryParam(StringDecoder2.decode(new byte[]{},119), signedQuery);
  }

  public final Result<T> doExecute(HttpExecutor httpExecutor, Context context, String appId, String appSecret) {
    try {
      this.appId = appId;
      this.appSecret = appSecret;
      HttpRequest request = buildRequest();
      request = addRequestId(request);
      signRequest(request);
      AdLogger2.info(getLogTag(),StringDecoder.decode(new byte[]{},9) + request.toString());
      // This timestamp is taken just before sending and passed to the hook, so a subclass can
      // measure the round trip.
      long now = System.currentTimeMillis();
      HttpResponse response = httpExecutor.execute(request);
      onResponseReceived(response, now);
      return parseResponse(response);
    } catch (Exception e) {
      AdLogger2.errorWithThrowable(getLogTag(), StringDecoder.decode(new byte[]{},53), e);
      return Result.error(Error.EXCEPTION);
    }
  }
}
