/*
 * Handles the update dialog's cancel button. It removes the queued download for the task's url and
 * then dismisses the dialog held by the update manager, if one exists.
 */
package app.update.dialog;

import android.view.View;

import app.log.model.DownloadTaskFactory;

public class CancelClickListener implements View.OnClickListener {
    public final ShowDialogRunnable runnable;
    public final int mode;

    public CancelClickListener(ShowDialogRunnable runnable, int mode) {
        this.runnable = runnable;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        DownloadTaskFactory.getInstance(runnable.activity).removeTask(runnable.task.url);
        if (runnable.updateManager.dialog != null) {
            runnable.updateManager.dialog.dismiss();
        }
    }
}
