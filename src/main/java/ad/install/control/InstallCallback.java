/*
 * Listener contract for install events: start, success, failure, pause, retry, progress, status
 * and error codes, and messages, several of them with a DownloadHelper argument.
 */
package ad.install.control;

public interface InstallCallback {
    void onInstallStart();

    void onInstallFailed();

    void onInstallSuccess();

    void onInstallPaused(DownloadHelper helper);

    void onInstallRetry(DownloadHelper helper);

    void onInstallStatus(DownloadHelper helper, int status);

    void onInstallError(DownloadHelper helper, int errorCode);

    void onInstallMessage(DownloadHelper helper, String message);

    void onInstallProgress(int progress);
}
