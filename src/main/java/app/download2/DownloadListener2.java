/*
 * Callback pair reporting a download's success flag or its failure code.
 */
package app.download2;

public interface DownloadListener2 {

    void onDownloaded(String id, boolean success);
    void onDownloadFailed(String id, int resultCode);
}
