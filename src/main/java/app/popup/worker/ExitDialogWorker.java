/*
 * WorkManager worker that, when run, logs a decoded message and posts a task that shows an exit
 * dialog over an activity from SdkManager. It reports success without waiting for the dialog. Back
 * presses and outside touches cannot close the dialog, and its exit button ends the process with
 * System.exit(0). The window is sized after show() to 80% of the screen width.
 */
package app.popup.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jh.jzyfk.mi.R;

import app.ads.sdk.runtime.SdkManager;
import app.cache.util.AppLog;
import app.cache.util.MainThread;

public class ExitDialogWorker extends Worker {
    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 107);
    }

    @NonNull
    @Override
    public Result doWork() {
        final String TAG = app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 113);
        final String MSG = app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 230);
        AppLog.logDebug(TAG, MSG);

        MainThread.post(new Runnable() {
            public void run() {
                runDialog(ExitDialogWorker.this, SdkManager.getSharedInstance().getTopActivity());
            }
        });
        // Success is returned once the task is posted, so the work counts as finished even if no
        // dialog appears.
        return Result.success();
    }

    // 弹窗显示方法
    public final void showDialog(Context context) {
        Activity topActivity = SdkManager.getSharedInstance().getCurrentActivity();
        // Stops when there is no current activity or it is finishing or destroyed, because the
        // dialog is attached to that activity's window. The context argument is only used for
        // inflating and for strings and metrics.
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }

        Dialog dialog = new Dialog(topActivity, R.style.exit_dialog);

        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText(context.getString(R.string.exit_dialog_message));

        view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[] {0.0F, 1.0F, 300.0F}).start();
                // Ends the whole process with status 0, not just the activity.
                System.exit(0);
            }
        });

        dialog.setContentView(view);
        // Together with the next line, this keeps the button as the way out of the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // 窗口尺寸配置
        Window window = dialog.getWindow();
        // Width is set after show(). For example, a 1080-pixel-wide screen gives (int)(1080 * 0.8)
        // = 864.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    /**
     * Static bridge that the runnable posted in doWork uses to call showDialog with the top
     * activity as context.
     */
    public static void runDialog(ExitDialogWorker exitDialogWorker, Context context) {
        exitDialogWorker.showDialog(context);

    }
}
