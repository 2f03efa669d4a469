/*
 * Drives UpdateManager.showUpdate over a fully started app with a DownloadTask whose mode string
 * chooses the dialog: "1" is optional, "2" is forced and "0" shows none. The optional dialog turns
 * PromoConfig's adEnabled off while it shows and back on when it is closed. Its download runs
 * through DownloadTaskFactory, and progress and completion arrive as LogEntry posts on the default
 * EventBus, which update the bar and the left button.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.jzyfk.mi.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import app.log.model.DownloadTaskFactory;
import app.log.model.LogEntry;
import app.main.RunningApp;
import app.promo.ui.PromoConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateDialogTest {
    private static final String APK = "https://dl.invalid/update.apk";
    private Activity activity;

    @Before
    public void setUp() {
        activity = RunningApp.start();
        // The factory singleton is dropped so that a task left by an earlier test cannot satisfy
        // the containsKey checks.
        DownloadTaskFactory.instance = null;
    }

    private Dialog show(String mode) {
        UpdateManager.getInstance().showUpdate(activity, new DownloadTask(APK, mode, "what is new"));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anOptionalUpdateDownloadsThenInstallsOnTheLeftAndClosesOnTheRight() {
        Dialog dialog = show("1");
        assertTrue(dialog.isShowing());
        assertFalse(PromoConfig.getInstance().adEnabled);
        assertEquals("what is new", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());

        TextView download = dialog.findViewById(R.id.tv_left_btn);
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadTaskFactory.getInstance(activity).tasks.containsKey(APK));
        // The left button stays disabled from this click until the completion event below.
        assertFalse(download.isEnabled());

        // The worker's progress and completion come back as LogEntry events
        long id = DownloadTaskFactory.getInstance(activity).tasks.get(APK).id;
        EventBus.getDefault().post(new LogEntry(id, 1, 40, 400L));
        // The bar reads 40 without the looper being idled, so the progress event is handled during
        // post.
        assertEquals(40, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());
        File apk = new File(activity.getFilesDir(), "update.apk");
        // Status 2 with a file path marks the download finished. The left button is enabled again,
        // and a second click installs that file.
        EventBus.getDefault().post(new LogEntry(id, 2, apk.getPath()));
        assertTrue(download.isEnabled());
        download.performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Other activities may have been started during the app's start, so started intents are
        // skipped until the ACTION_VIEW one that opens the apk.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertTrue(install.getData().toString().endsWith("update.apk"));

        dialog.findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(DownloadTaskFactory.getInstance(activity).tasks.containsKey(APK));
        // Closing with the right button removes the task from the factory and turns ads back on.
        assertTrue(PromoConfig.getInstance().adEnabled);
    }

    @Test
    public void aForcedUpdateOffersOnlyInstallOrExit() {
        ShadowProcess.clearKilledProcesses();
        Dialog dialog = show("2");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // The forced dialog's right button exits: the activity finishes and the process kill is
        // recorded by ShadowProcess. The killed list was cleared first so that a kill from an
        // earlier test cannot pass this check.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void modeZeroOnlyTurnsAdsBackOn() {
        ShadowDialog.reset();
        show("0");
        assertTrue(PromoConfig.getInstance().adEnabled);
        // Dialogs were reset before the call, so a null latest dialog proves that mode "0" showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
