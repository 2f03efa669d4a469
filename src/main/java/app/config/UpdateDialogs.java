/*
 * Builds and shows an alert titled "Reward centre" with only an OK button. The OK button has no
 * listener, so it just dismisses the dialog.
 */
package app.config;

import android.app.Activity;
import android.app.AlertDialog;

/** The reward-centre confirmation. */
public final class UpdateDialogs {

    public static AlertDialog showConfirmDialog(Activity activity) {
        // Returns null without showing anything when the activity is null or finishing, so callers
        // must check the result for null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Reward centre")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }
}
