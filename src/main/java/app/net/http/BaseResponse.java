/*
 * Parses a JSON response string into status code, message and error code, then hands the whole
 * object to the subclass's parseBody. A missing status defaults to -1, so only an explicit 0
 * counts as success. Invalid JSON makes the constructor throw JSONException.
 */
package app.net.http;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

public abstract class BaseResponse {
  public int statusCode = -1;
  public String message;
  public int errorCode = 0;

  public BaseResponse(String jsonString) throws JSONException {
    JSONObject jsonObject = new JSONObject(jsonString);
    statusCode = jsonObject.optInt(StringDecoder2.decode(new byte[]{},255), -1);
    message = jsonObject.optString(StringDecoder.decode(new byte[]{},83), "");
    errorCode = jsonObject.optInt(StringDecoder2.decode(new byte[]{},204), 0);
    parseBody(jsonObject);
  }

  public abstract void parseBody(JSONObject body);
  public abstract boolean hasData();

  public final boolean isSuccess() {
    return statusCode == 0;
  }

  public final String getMessage() {
    return message;
  }

  public final int getErrorCode() {
    return errorCode;
  }
}
