/*
 * Runnable that DismissClickListener posts after a click. It builds a message from decoded text
 * around a formatted 120-second duration. It then asks ReportClient to show its optional dialog
 * with the listener's client, context and message.
 */
package app.idcard;

import app.popup.worker.TimeFormatter;

public class DelayedDismissTask implements Runnable {
    public final DismissClickListener listener;

    public DelayedDismissTask(DismissClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 120 is under 3600, so TimeFormatter gives 0 hours, 2 minutes and 0 seconds, each part
        // followed by decoded unit text.
        String displayTime = TimeFormatter.format(120);
        StringBuilder message = new StringBuilder();
        String prefix = app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 188);
        message.append(prefix).append(displayTime);
        String suffix = app.strings.crypt.impl.decode.StringCipher.decode(new byte[] {}, 143);
        message.append(suffix);

        ReportClient.showOptionalDialogFor(listener.reportClient, listener.context,
                message.toString(), listener.message, 120);
    }
}
