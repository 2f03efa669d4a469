/*
 * Base for download workers: subclasses implement startTask and report results through the notify
 * methods, which forward to the listener if one is set and otherwise do nothing.
 */
package app.download2;

public abstract class DownloadTask {

    public DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void notifyDownloadFailed(String id, int resultCode) {
        if (null != listener ) {
            listener.onDownloadFailed(id, resultCode);
        }
    }

    public void notifyDownloaded(String id, boolean success) {
        if (null != listener ) {
            listener.onDownloaded(id, success);
        }
    }

    /**
     * filePath can be null when the cache store could not prepare an entry.
     */
    public abstract void startTask(String url, String filePath, boolean force, boolean taskFlow);

}
