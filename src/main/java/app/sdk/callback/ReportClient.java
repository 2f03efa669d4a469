/*
 * Told an app id string once it is available.
 */
package app.sdk.callback;

public interface ReportClient {
    void onAppIdReady(String wxAppId);
}
