/*
 * checkApi blocks its caller while it polls fetchRemainingSeconds. Once a value of zero or more
 * comes back, it posts showOptionalDialogFor through MainThread. It gives up once the stats
 * reporter's failCount reaches MAX_FAILS. The shared instance keeps the live dialog and timer, so
 * each new popup first dismisses and cancels the previous pair.
 */
package app.idcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.json.JSONObject;

import app.cache.util.AppLog;
import app.cache.util.MainThread;
import app.popup.worker.ExitDialogWorker;
import app.popup.worker.TimeFormatter;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;

/**
 * The anti-addiction popup: asks the server how much play time is left, shows it in a dialog with a
 * countdown, and when the countdown runs out hands over to the exit dialog.
 */
public class ReportClient {
    public static final String TAG = "AntiAddiction";
    public static final int MAX_FAILS = 3;

    public static ReportClient instance;
    public static String apiUrl = "";
    public static long retryDelayMs = 500;

    public Dialog dialog;
    public CountDownTimer timer;

    public static synchronized ReportClient getInstance() {
        if (instance == null) {
            instance = new ReportClient();
        }
        return instance;
    }

    public static Dialog getDialog(ReportClient client) {
        return client.dialog;
    }

    public static CountDownTimer getTimer(ReportClient client) {
        return client.timer;
    }

    public void checkApi(final Context context) throws InterruptedException {
        StatsReporter stats = StatsReporter.getInstance();
        while (true) {
            // Zero still counts as success; the dialog then gets a zero-length timer, which
            // finishes at once and queues the exit worker.
            final int remaining = fetchRemainingSeconds();
            if (remaining >= 0) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        showOptionalDialogFor(ReportClient.this, context,
                                "Play time left: " + TimeFormatter.format(remaining), "", remaining);
                    }
                });
                return;
            }
            stats.addCount(1, null);
            // With MAX_FAILS at 3, the loop stops once the reporter's failCount is 3 or more,
            // checked after each addCount.
            if (stats.failCount >= MAX_FAILS) {
                return;
            }
            // The sleep is retryDelayMs, 500 ms by default, and an interrupt during it leaves as
            // InterruptedException.
            Thread.sleep(retryDelayMs);
        }
    }

    public int fetchRemainingSeconds() {
        try {
            HttpResponse response = HttpClientManager.getInstance().get(apiUrl);
            // A non-200 status, any exception and a missing "remaining" key all map to -1, which
            // checkApi treats as failure.
            if (response.getCode() != 200) {
                return -1;
            }
            return new JSONObject(response.getContentType()).optInt("remaining", -1);
        } catch (Exception e) {
            AppLog.logException(TAG, "check failed", e);
            return -1;
        }
    }

    public static void showOptionalDialogFor(final ReportClient client, final Context context, String message, String title, int seconds) {
        if (client.dialog != null) {
            client.dialog.dismiss();
        }
        if (client.timer != null) {
            client.timer.cancel();
        }
        // Not cancelable, so back press and outside taps cannot close it.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        // The listener is set after show() because getButton returns null before that. Replacing
        // it removes the built-in dismiss-on-click, so a tap does only what DismissClickListener
        // does.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DismissClickListener(client, context, title));
        client.dialog = dialog;
        // Multiplying by 1000L keeps the duration in long, so 3,000,000 seconds does not overflow
        // int.
        client.timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(ExitDialogWorker.class));
            }
        }.start();
    }
}
