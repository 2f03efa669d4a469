/*
 * Enqueues ExitDialogWorker through WorkManager over a fully started app and checks the dialog it
 * leaves showing. RunningApp.start ends with SyncWork.init, so the worker runs on the calling
 * thread during enqueue. The main looper is idled afterwards so that anything the worker posted
 * there has run before the checks.
 */
package app.popup.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.jh.jzyfk.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.main.RunningApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExitDialogWorkerTest {

    @Test
    public void theEnqueuedWorkerShowsTheExitDialogOverTheRunningGame() throws Exception {
        Activity activity = RunningApp.start();

        OneTimeWorkRequest request = OneTimeWorkRequest.from(ExitDialogWorker.class);
        WorkManager.getInstance(activity).enqueue(request);
        shadowOf(Looper.getMainLooper()).idle();

        // get() returns at once because the work has already run synchronously, and SUCCEEDED
        // shows that the worker reported success.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(activity).getWorkInfoById(request.getId()).get().getState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_dialog_message),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(dialog.findViewById(R.id.btn_exit).hasOnClickListeners());
        // The dialog cannot be cancelled with the back key, so its exit button is the way out.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
