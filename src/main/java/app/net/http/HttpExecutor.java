/*
 * Sends an HttpRequest and returns its raw HttpResponse for ApiRequest.
 */
package app.net.http;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface HttpExecutor {
    HttpResponse execute(HttpRequest request);
}
