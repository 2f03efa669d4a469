/*
 * Runs the update download from the dialog button. A first tap enqueues a download and subscribes
 * to EventBus. LogEntry events with the matching id then move the progress bar, and finish either
 * marks the file ready or marks the task failed. A tap after a successful download opens the saved
 * file from the button's tag.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import app.cache.util.FileOpener;
import app.log.model.DownloadTaskFactory;
import app.log.model.LogEntry;

/** Downloads the update APK, showing its progress, and installs it once it is on disk. */
public class DownloadClickListener implements View.OnClickListener {
    public final ShowDialogRunnable runnable;
    public final TextView button;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final int mode;
    /**
     * Non-null only while a download is in flight, so extra taps during it do nothing.
     */
    public DownloadTaskFactory.DownloadTask download;

    public DownloadClickListener(ShowDialogRunnable runnable, TextView button, TextView titleView, ProgressBar progressBar, int mode) {
        this.runnable = runnable;
        this.button = button;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        DownloadTask task = runnable.task;
        // The tag holds the saved file's path, set by onLogEntry. Both checks are needed, so a
        // ready flag without a known path starts a new download.
        if (task.isFileReady() && button.getTag() != null) {
            FileOpener.openFile(runnable.activity, new File(String.valueOf(button.getTag())));
            return;
        }
        if (download != null) {
            return;
        }
        download = new DownloadTaskFactory.DownloadTask(task.url);
        download.setDescription(task.getDescription());
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // an earlier tap left this listener registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        button.setEnabled(false);
        DownloadTaskFactory.getInstance(runnable.activity).enqueue(download);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEntry(LogEntry entry) {
        // Events for other downloads, or events that arrive after finish, are ignored because
        // their id does not match or no download is running.
        if (download == null || entry.timestamp != download.id) {
            return;
        }
        // Code 1 moves the bar to the value in tid. Code 2 fills the bar to 100, marks the file
        // ready and keeps the message as the path. Code 3 marks the task failed. Other codes
        // change nothing.
        if (entry.pid == 1) {
            progressBar.setProgress(entry.tid);
        } else if (entry.pid == 2) {
            progressBar.setProgress(100);
            runnable.task.setFileReady(true);
            button.setTag(entry.message);
            finish();
        } else if (entry.pid == 3) {
            runnable.task.failed = true;
            finish();
        }
    }

    /**
     * Clears the in-flight download, re-enables the button and unsubscribes, so the next tap can
     * start again or open the file.
     */
    public void finish() {
        download = null;
        button.setEnabled(true);
        EventBus.getDefault().unregister(this);
    }
}
