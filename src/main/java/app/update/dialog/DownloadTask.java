package app.update.dialog;

/** The update APK: where it comes from, how the update is offered, and how far its download got. */
public class DownloadTask {
    public final String url;
    public final String mode;
    public final String description;
    public boolean fileReady;
    public boolean failed;

    public DownloadTask(String url, String mode, String description) {
        this.url = url;
        this.mode = mode;
        this.description = description;
    }

    public String getMode() {
        return mode;
    }

    public String getDescription() {
        return description;
    }

    // DownloadWorker keeps the saved file's path under the download url
    public String getSavedPath() {
        return url;
    }

    public boolean isFileReady() {
        return fileReady;
    }

    public void setFileReady(boolean fileReady) {
        this.fileReady = fileReady;
    }

    public boolean canRetry() {
        return failed;
    }
}
