/*
 * Shows a message in an AlertDialog with OK and Cancel buttons and reports the outcome through a
 * Callback. After setCallback, show builds and displays the dialog, then calls onOpened. Either
 * button press goes through answer, which hands the button id and the stored callbackName to
 * onResult.
 */
package app.launch2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A message with OK and Cancel; the answer goes to the callback with the page's callback name. */
public class MessageDialog {

    public interface Callback {
        void onResult(String id, String msg);

        void onOpened(MessageDialog dialog);
    }

    /**
     * Button ids passed as the first argument of onResult: confirm for OK, cancel for Cancel.
     */
    public static final String ID_CONFIRM = "confirm";
    public static final String ID_CANCEL = "cancel";

    public final Activity activity;
    public final String callbackName;
    public final String message;
    public Callback callback;
    public AlertDialog dialog;

    public MessageDialog(Activity activity, String callbackName, String message) {
        this.activity = activity;
        this.callbackName = callbackName;
        this.message = message;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(ID_CONFIRM);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(ID_CANCEL);
                    }
                })
                .create();
        dialog.show();
        // The callback is checked here and in answer, so a dialog with no callback still shows and
        // closes, just without reporting.
        if (callback != null) {
            callback.onOpened(this);
        }
    }

    /**
     * Passes callbackName as the msg argument, so the receiver can tell which page's dialog
     * answered.
     */
    public void answer(String id) {
        if (callback != null) {
            callback.onResult(id, callbackName);
        }
    }
}
