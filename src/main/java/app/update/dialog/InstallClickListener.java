/*
 * A download listener without a title view that also keeps its dialog. Click and progress handling
 * are inherited unchanged from DownloadClickListener.
 */
package app.update.dialog;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

public class InstallClickListener extends DownloadClickListener {
    public final Dialog dialog;

    public InstallClickListener(ShowDialogRunnable runnable, Dialog dialog, TextView button, ProgressBar progressBar, int mode) {
        super(runnable, button, null, progressBar, mode);
        this.dialog = dialog;
    }
}
