/*
 * Plain holder of integer ad tracking values that callers fill and pass to the reporters.
 */
package app.analytics;

public class AdTrackParams {
    public int sourceType;
    public int adSize;
    public int retryCount;
    public int actionType;
    public int adPosition;
    public int durationSec;
    public int playType;
    public int viewType;
}
