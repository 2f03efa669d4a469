/*
 * Handles the exit button. It dismisses the dialog, finishes every activity in the task's affinity
 * and then kills the app's own process, so nothing of the app keeps running.
 */
package app.update.dialog;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public final ShowDialogRunnable runnable;
    public final int mode;
    public final Dialog dialog;

    public ExitClickListener(ShowDialogRunnable runnable, int mode, Dialog dialog) {
        this.runnable = runnable;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        runnable.activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
