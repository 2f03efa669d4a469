/*
 * Receives a ReportResult when that result's dispatch runs.
 */
package app.sdk.callback;

public interface ReportCallback {
    void onResult(ReportResult result);
}
