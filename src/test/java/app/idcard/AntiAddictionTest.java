/*
 * Tests the app's play-time checks through the runtime service and ReportClient's dialogs. The
 * first case looks up the AppRuntime registered at start-up and lets an unanswered check retry
 * with no delay until it reaches the failure cap. It then checks the fail count and an extra
 * increment. The second case walks through a countdown dialog: dismissing it brings back a warning
 * with two minutes left, and when that timer finishes the warning closes and an exit dialog
 * appears.
 */
package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.jh.jzyfk.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ads.sdk.base.module.ModuleSupport;
import app.core.lib.base.bootstrap.runtime.AppRuntime;
import app.main.RunningApp;
import app.popup.worker.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AntiAddictionTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both singletons are cleared so each test gets a new client and reporter, with no dialog
        // or counts carried over from an earlier test.
        StatsReporter.instance = null;
        ReportClient.instance = null;
    }

    @Test
    public void theRegisteredServiceRetriesAnUnansweredCheckAndCountsEachFailure() throws Exception {
        RunningApp.start();
        AppRuntime runtime = ModuleSupport.instance.get(AppRuntime.class);
        assertTrue(runtime instanceof PopupServiceImpl);
        // A zero retry delay lets every retry finish within checkApi, so the count can be checked
        // as soon as it returns.
        ReportClient.retryDelayMs = 0;

        runtime.checkApi(app);

        // Each failed attempt adds one, so after the last retry the count equals MAX_FAILS and no
        // dialog is held.
        assertEquals(ReportClient.MAX_FAILS, runtime.getFailCount());
        assertEquals(null, ReportClient.getInstance().dialog);
        // addCount adds on top of the failures already counted, giving MAX_FAILS + 2.
        runtime.addCount(2);
        assertEquals(ReportClient.MAX_FAILS + 2, runtime.getFailCount());
    }

    @Test
    public void aDismissedCountdownComesBackAsATwoMinuteWarningThatEndsInTheExitDialog() {
        Activity activity = RunningApp.start();
        ReportClient client = ReportClient.getInstance();

        ReportClient.showOptionalDialogFor(client, activity, "Play time left", "Notice", 30);
        AlertDialog first = (AlertDialog) ReportClient.getDialog(client);
        assertTrue(first.isShowing());
        // Pressing the positive button dismisses the countdown; the warning that follows is
        // scheduled rather than shown at once.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(first.isShowing());

        // Advancing the main looper by one second runs the scheduled step, which shows a new
        // dialog whose message contains the formatted 120 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog second = (AlertDialog) ReportClient.getDialog(client);
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertTrue(shadowOf(second).getMessage().toString().contains(TimeFormatter.format(120)));

        // Forcing the countdown timer to finish and then draining the looper closes the warning
        // and opens a dialog that holds the exit button.
        shadowOf(ReportClient.getTimer(client)).invokeFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit));
    }
}
