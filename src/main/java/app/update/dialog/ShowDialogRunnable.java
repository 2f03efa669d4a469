/*
 * Shows an update prompt for a pending task held by UpdateManager, or reschedules itself through
 * RetryRunnable when showNow is false. The task's mode decides the path: 0 only sets the
 * PromoConfig ad flag, while 1 and 2 build a non-cancelable dialog. A host-package layout, when
 * one exists, is handed to UpdateManager.showLayout in place of the built-in dialog. The button
 * listeners receive this runnable plus the views they update, and the dialog is stored in
 * updateManager.dialog before it is shown.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.reporting.EventReporter;
import com.jh.jzyfk.mi.R;

import ad.reflect.DeviceInfo;
import app.cache.util.MainThreadRunner;
import app.cache.util.PrefsStore;
import app.promo.ui.PromoConfig;
import core.strings.StringDecoder;
import core.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowDialogRunnable implements Runnable {
    public final UpdateManager updateManager;
    public final boolean showNow;
    public final Activity activity;
    /**
     * Read for its saved path and retry allowance, then marked file-ready or not before the
     * buttons are wired, so the listeners see the state matching the label.
     */
    public final DownloadTask task;

    public ShowDialogRunnable(UpdateManager updateManager, boolean showNow,
                       Activity activity, DownloadTask task) {
        this.updateManager = updateManager;
        this.showNow = showNow;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        if (showNow) {
            // With no pending task on the manager there is nothing to show, and no retry is
            // scheduled either.
            if (UpdateManager.getTask(updateManager) == null) {
                return;
            }
            String updateMode = UpdateManager.getTask(updateManager).getMode();
            if (updateMode == null) {
                return;
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric mode. "0" returns
            // here, 1 and 2 build the dialog, and any other number falls to the final else and
            // returns.
            int mode = Integer.parseInt(updateMode);
            if (mode == 0) {
                PromoConfig.getInstance().setAdEnabled(true);
                return;
            }

            // A layout provided by the host package takes precedence over the built-in dialog
            Resources resources = activity.getResources();
            String packageName = activity.getPackageName();
            int layoutId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 93),
                    StringDecoder2.decode(new byte[]{}, 80),
                    packageName);
            // getIdentifier returns 0 when the package has no such resource, so a positive id
            // means the host supplies its own layout.
            if (layoutId > 0) {
                UpdateManager.showLayout(updateManager, activity, layoutId, task, mode);
                return;
            }

            LinearLayout aligned = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ou0, null);
            ImageView iconImageView = aligned.findViewById(R.id.cwb);
            TextView tittleView = aligned.findViewById(R.id.tv_tittle);
            TextView descView = aligned.findViewById(R.id.tv_desc);
            TextView leftBtn = aligned.findViewById(R.id.tv_left_btn);
            TextView rightBtn = aligned.findViewById(R.id.tv_right_btn);
            ProgressBar progressBar = aligned.findViewById(R.id.tv_bar);
            final Dialog dialog = new Dialog(activity, R.style.rbe);
            // Stored before show(), so code holding the manager can reach this dialog from the
            // listeners onward.
            updateManager.dialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key and outside taps do not close it and only the button
            // listeners can.
            dialog.setCancelable(false);
            // 300dp wide, or 90% of the screen when that does not fit
            int width = DeviceInfo.dpToPx(activity, 300.0F);
            if (dialog.getWindow() != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
                display.getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                if (width > screenWidth) {
                    // For example, 300dp at density 3 is 900px; on a 720px screen the width
                    // becomes 720 * 9 / 10 = 648px.
                    width = screenWidth * 9 / 10;
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            dialog.setContentView(aligned, params);
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo info = activity.getApplicationInfo();
            // Shows the app's own launcher icon from its ApplicationInfo.
            iconImageView.setImageDrawable(pm.getApplicationIcon(info));

            tittleView.setText(StringDecoder2.decode(new byte[]{}, 172));
            // A scrolling movement method lets a long description scroll inside the fixed-width
            // dialog.
            descView.setMovementMethod(ScrollingMovementMethod.getInstance());
            descView.setText(UpdateManager.getTask(updateManager).getDescription());
            if (mode == 1) {
                String apkPath = task.getSavedPath();
                // The stored path is keyed by the saved path with an empty default. It counts as
                // ready only if it is non-empty and the file exists, in which case the tag carries
                // that path to the click listener and the bar shows 100.
                String tmp = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 243), apkPath, "");
                if (!TextUtils.isEmpty(tmp) && new File(tmp).exists()) {
                    task.setFileReady(true);
                    leftBtn.setText(StringDecoder.decode(new byte[]{}, 105));
                    leftBtn.setTag(tmp);
                    progressBar.setProgress(100);
                } else {
                    // Without a ready file, the left label depends on whether the task still
                    // allows a retry.
                    if (task.canRetry()) {
                        task.setFileReady(false);
                        leftBtn.setText(StringDecoder.decode(new byte[]{}, 147));
                    } else {
                        task.setFileReady(false);
                        leftBtn.setText(StringDecoder2.decode(new byte[]{}, 228));
                    }
                }
                leftBtn.setOnClickListener(new DownloadClickListener(ShowDialogRunnable.this,
                        leftBtn, tittleView, progressBar, mode));
                rightBtn.setText(StringDecoder.decode(new byte[]{}, 40));
                rightBtn.setOnClickListener(new CancelClickListener(ShowDialogRunnable.this, mode));
            } else if (mode == 2) {
                String apkPath = task.getSavedPath();
                // Same ready-file check as mode 1, but the left button gets an
                // InstallClickListener that is also given the dialog, and the right one an
                // ExitClickListener.
                String tmp = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 157), apkPath, "");
                if (!TextUtils.isEmpty(tmp) && new File(tmp).exists()) {
                    progressBar.setProgress(100);
                    leftBtn.setText(StringDecoder.decode(new byte[]{}, 211));
                    task.setFileReady(true);
                    leftBtn.setTag(tmp);
                } else {
                    if (task.canRetry()) {
                        leftBtn.setText(StringDecoder.decode(new byte[]{}, 232));
                    } else {
                        leftBtn.setText(StringDecoder.decode(new byte[]{}, 152));
                    }
                    task.setFileReady(false);
                }
                leftBtn.setOnClickListener(new InstallClickListener(ShowDialogRunnable.this,
                        dialog, leftBtn, progressBar, mode));
                rightBtn.setText(StringDecoder2.decode(new byte[]{}, 171));
                rightBtn.setOnClickListener(new ExitClickListener(ShowDialogRunnable.this, mode, dialog));
            } else {
                // The dialog has already been created and stored on the manager here, but it is
                // never shown.
                return;
            }

            Map<String, Object> params1 = new HashMap<>();
            params1.put(StringDecoder2.decode(new byte[]{}, 210), mode);
            // Reports the mode as an event parameter just before the dialog appears.
            EventReporter.reportEventWithParams(StringDecoder.decode(new byte[]{}, 185), params1);
            dialog.show();
            // Whichever button closes the dialog, dismissal sets the ad flag the same way the mode
            // 0 path does.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PromoConfig.getInstance().setAdEnabled(true);
                }
            });
        } else {
            // Runs a RetryRunnable 2000 ms later through MainThreadRunner.
            MainThreadRunner.postDelayed(new RetryRunnable(ShowDialogRunnable.this), 2000L);
        }
    }
}
