/*
 * Handles broadcasts whose action equals one fixed value and whose token extra matches the token
 * given at construction, then maps three integer extras to InstallCallback calls. The mapping is
 * handed to ThreadPools.executor instead of running inside onReceive. The event extra picks the
 * callback, and for event 5 the progress extra chooses between an error callback carrying the code
 * extra and the retry callback. Each case goes through a static call* helper to a notify* method,
 * which logs and then calls the listener, doing nothing when none is set.
 */
package ad.install.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.net.AdLogger2;
import ad.net.ThreadPools;
import ad.strings.StringDecoder;
import ad.strings.StringDecoder2;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * Compared with each broadcast's token extra; TextUtils.equals treats two nulls as equal, so a
     * null token matches only broadcasts that carry no token extra.
     */
    public String token;
    /**
     * Current callback; when null, events are still logged but reach no one.
     */
    public InstallCallback listener;

    public InstallReceiver(String token) {
        super();
        this.token = token;
    }

    /**
     * Null is ignored, so a set listener can only be removed through clearListener or by writing
     * the public field.
     */
    public void setListener(InstallCallback callback) {
        if (callback == null) {
            return;
        }
        this.listener = callback;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * The action and token filters run on the broadcast thread before any work is queued, so
     * ignored broadcasts never reach the executor.
     */
    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (!StringDecoder2.decode(new byte[]{}, 255).equals(action)) {
            return;
        }
        // Only broadcasts carrying this receiver's token are handled
        String mToken = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 12));
        if (!TextUtils.equals(token, mToken)) {
            return;
        }
        // The intent is final so the task can read its extras later; all extra reading, mapping
        // and listener calls happen inside this task.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Integer.MIN_VALUE marks a missing extra; it matches no case below, so a
                // broadcast without the event extra, or event 5 without a progress extra, produces
                // no callback.
                int value = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 155), Integer.MIN_VALUE);
                int code = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 69), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 156), Integer.MIN_VALUE);
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 182), new Object[]{});
                // Example: event 5, progress -2, code 7 ends in onInstallError(null, 7); event -2
                // with progress 40 ends in onInstallStatus(null, 40), so here the progress extra
                // is passed as the status value.
                switch (value) {
                    case 5:
                        switch (progress) {
                            // Progress -2 reaches onInstallError with the code extra, and -3
                            // reaches onInstallRetry; any other progress under event 5 is dropped.
                            case -2:
                                callNotifyStatus(InstallReceiver.this, code);
                                break;
                            case -3:
                                callNotifyInstallFailed(InstallReceiver.this);
                                break;
                        }
                        break;
                    case -2:
                        callNotifyProgress(InstallReceiver.this, progress);
                        break;
                    // Event 2 ends in onInstallMessage(null, null), event 1 in
                    // onInstallPaused(null) and event -8 in onInstallFailed().
                    case 2:
                        callNotifyPaused(InstallReceiver.this);
                        break;
                    case 4:
                        callInstallSuccess(InstallReceiver.this);
                        break;
                    case 3:
                        callInstallStart(InstallReceiver.this);
                        break;
                    // Event -3 passes the progress extra unchanged to onInstallProgress.
                    case -3:
                        callNotifyInstallProgress(InstallReceiver.this, progress);
                        break;
                    case 1:
                        callNotifyInstallResult(InstallReceiver.this);
                        break;
                    case -8:
                        callNotifyRetry(InstallReceiver.this);
                        break;
                }
            }
        });
    }

    /**
     * These helpers only forward to a notify* method; the pairing is not by name, for example
     * callNotifyStatus calls notifyError and callNotifyProgress calls notifyStatus.
     */
    public static void callInstallSuccess(InstallReceiver receiver) {
        receiver.notifyInstallSuccess();
    }

    public static void callInstallStart(InstallReceiver receiver) {
        receiver.notifyInstallStart();
    }

    public static void callNotifyStatus(InstallReceiver receiver, int statusCode) {
        receiver.notifyError(statusCode);
    }

    public static void callNotifyInstallFailed(InstallReceiver receiver) {
        receiver.notifyInstallFailed();
    }

    public static void callNotifyProgress(InstallReceiver receiver, int progress) {
        receiver.notifyStatus(progress);
    }

    public static void callNotifyPaused(InstallReceiver receiver) {
        receiver.notifyPaused();
    }

    public static void callNotifyRetry(InstallReceiver receiver) {
        receiver.notifyRetry();
    }

    public static void callNotifyInstallProgress(InstallReceiver receiver, int progress) {
        receiver.notifyInstallProgress(progress);
    }

    public static void callNotifyInstallResult(InstallReceiver receiver) {
        receiver.notifyInstallResult();
    }

    public final void notifyPaused() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 43));
        // The listener is read into a local once, so a clearListener from another thread between
        // the null check and the call cannot cause a NullPointerException; every notify* method
        // does the same.
        InstallCallback ss = listener;
        if (ss != null) {
            // Both the helper and the message are null, as every DownloadHelper argument sent from
            // this class is null.
            ss.onInstallMessage(null, null);
        }
    }

    public final void notifyInstallProgress(int progress) {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 212));
        InstallCallback ss = listener;
        if (ss != null) {
            ss.onInstallProgress(progress);
        }
    }

    public final void notifyRetry() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 152));
        InstallCallback ss = listener;
        if (ss != null) {
            // A retry event ends in onInstallFailed.
            ss.onInstallFailed();
        }
    }

    public final void notifyInstallFailed() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 95));
        InstallCallback ss = listener;
        if (ss != null) {
            // The install-failed path ends in onInstallRetry with a null helper.
            ss.onInstallRetry(null);
        }
    }

    public final void notifyInstallResult() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 147));
        InstallCallback ss = listener;
        if (ss != null) {
            // Event 1 ends in onInstallPaused with a null helper.
            ss.onInstallPaused(null);
        }
    }

    public final void notifyInstallSuccess() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 29));
        InstallCallback ss = listener;
        if (ss != null) {
            ss.onInstallSuccess();
        }
    }

    public final void notifyInstallStart() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 179));
        InstallCallback ss = listener;
        if (ss != null) {
            ss.onInstallStart();
        }
    }

    public final void notifyStatus(int statusCode) {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 61));
        InstallCallback ss = listener;
        if (ss != null) {
            // The value given here comes from the progress extra, through callNotifyProgress.
            ss.onInstallStatus(null, statusCode);
        }
    }

    public final void notifyError(int errorCode) {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 61));
        InstallCallback ss = listener;
        if (ss != null) {
            // The value given here comes from the code extra, sent only for event 5 with progress
            // -2.
            ss.onInstallError(null, errorCode);
        }
    }
}
