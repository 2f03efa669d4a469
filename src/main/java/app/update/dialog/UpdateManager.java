/*
 * Keeps one lazily created manager that holds the current update task and its dialog. showUpdate
 * records the task, turns promo ads off and posts a ShowDialogRunnable to the main thread.
 * showLayout builds the dialog, and its dismissal turns ads back on.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import app.cache.util.MainThreadRunner;
import app.promo.ui.PromoConfig;

/** Offers an app update: mode 1 lets the player decline, mode 2 only lets them install or leave. */
public class UpdateManager {
    public static UpdateManager instance;

    public DownloadTask task;
    public Dialog dialog;

    /**
     * Synchronized so that two first calls from different threads cannot create two managers.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public static DownloadTask getTask(UpdateManager updateManager) {
        return updateManager.task;
    }

    public void showUpdate(Activity activity, DownloadTask task) {
        this.task = task;
        PromoConfig.getInstance().setAdEnabled(false);
        // A null or finishing activity gives false. The runnable is still posted and receives the
        // flag.
        boolean showNow = activity != null && !activity.isFinishing();
        MainThreadRunner.runOnMainThread(new ShowDialogRunnable(this, showNow, activity, task));
    }

    public static void showLayout(UpdateManager updateManager, Activity activity, int layoutId, DownloadTask task, int mode) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        // In mode 2 neither the back key nor an outside tap closes the dialog, so the player has
        // to use its buttons.
        dialog.setCancelable(mode != 2);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Every dismissal, whether by cancel, exit or back key, turns promo ads back on.
                PromoConfig.getInstance().setAdEnabled(true);
            }
        });
        // Kept here so that CancelClickListener can dismiss the dialog later.
        updateManager.dialog = dialog;
        dialog.show();
    }
}
