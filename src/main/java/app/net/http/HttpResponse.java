/*
 * Holds a completed HTTP exchange's status code, status message and body stream. isOk is true only
 * for status 200. ApiRequest.readBody consumes the stream.
 */
package app.net.http;

import java.io.InputStream;

public class HttpResponse {
  public int statusCode;
  public String statusMessage;
  public InputStream content;

  public HttpResponse(int statusCode, String statusMessage, long contentLength, InputStream content) {
    this.statusCode = statusCode;
    this.statusMessage = statusMessage;
    this.content = content;
  }

  public InputStream getContent() {
    return content;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean isOk() {
    return statusCode == 200;
  }

  public String getStatusMessage() {
    return statusMessage;
  }
}
