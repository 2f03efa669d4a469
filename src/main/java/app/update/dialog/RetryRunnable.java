/*
 * Shows the update offer again for the same activity and task by going back through
 * UpdateManager.showUpdate.
 */
package app.update.dialog;

public class RetryRunnable implements Runnable {
    public final ShowDialogRunnable runnable;

    public RetryRunnable(ShowDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.updateManager.showUpdate(runnable.activity, runnable.task);
    }
}
