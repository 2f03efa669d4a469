/*
 * Click handler that removes ReportClient's current dialog and timer, then schedules a
 * DelayedDismissTask with a delay of 1000. The three fields are set once at construction and are
 * read later by that task.
 */
package app.idcard;

import android.content.Context;
import android.view.View;

import app.cache.util.AppLog;
import app.cache.util.MainThread;

public class DismissClickListener implements View.OnClickListener {
    public final ReportClient reportClient;
    public final Context context;
    public final String message;

    public DismissClickListener(ReportClient reportClient, Context context, String message) {
        this.reportClient = reportClient;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        AppLog.logDebug(app.strings.crypt.impl.decode.StringCipher.decode(new byte[] {}, 201),
                app.strings.crypt.impl.decode.StringCipher.decode(new byte[] {}, 15));

        // The dialog and the timer are each checked for null because either may be absent. Both
        // are stopped before the follow-up task is scheduled.
        if (ReportClient.getDialog(reportClient) != null) {
            ReportClient.getDialog(reportClient).dismiss();
        }
        if (ReportClient.getTimer(reportClient) != null) {
            ReportClient.getTimer(reportClient).cancel();
        }
        // Passes this listener so the delayed task can reach its client, context and message.
        MainThread.postDelayed(new DelayedDismissTask(this), 1000);
    }
}
