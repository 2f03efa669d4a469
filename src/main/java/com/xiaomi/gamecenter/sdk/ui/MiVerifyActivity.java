/*
 * Real-name verification screen. start parks the listener in a static field and sends the session,
 * uid, name and open id as extras. onCreate moves the listener onto the instance, shows a name
 * field and runs the verify task on a background thread. Afterwards, on the UI thread, it reports
 * success or failure from the user's verified flag and finishes.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

public class MiVerifyActivity extends Activity {
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_OPEN_ID = "open_id";
    /**
     * Static handoff slot because a listener cannot travel in an Intent; it holds only the
     * listener from the most recent start call.
     */
    private static OnRealNameVerifyProcessListener pendingListener;
    private OnRealNameVerifyProcessListener listener;

    public static void start(Activity activity, String session, long uid, String name, long openId,
                             OnRealNameVerifyProcessListener listener) {
        // Set before launching, so it is in place when onCreate runs.
        pendingListener = listener;
        Intent intent = new Intent(activity, MiVerifyActivity.class);
        intent.putExtra(EXTRA_SESSION, session);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        activity.startActivity(intent);
    }

    public static String getSession(MiVerifyActivity a) {
        return a.getIntent().getStringExtra(EXTRA_SESSION);
    }

    public static long getUserId(MiVerifyActivity a) {
        // Missing extras read as 0 for the numeric ids and as null for the strings.
        return a.getIntent().getLongExtra(EXTRA_UID, 0);
    }

    public static String getUserName(MiVerifyActivity a) {
        return a.getIntent().getStringExtra(EXTRA_NAME);
    }

    public static long getOpenId(MiVerifyActivity a) {
        return a.getIntent().getLongExtra(EXTRA_OPEN_ID, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pendingListener;
        // Cleared at once so the static field no longer holds this listener and a later screen
        // cannot pick it up.
        pendingListener = null;
        LinearLayout layout = new LinearLayout(this);
        EditText name = new EditText(this);
        name.setHint("Name");
        name.setOnFocusChangeListener(new MiVerifyFocusListener(this));
        layout.addView(name);
        setContentView(layout);
        new Thread(() -> {
            new MiVerifyIdTask(this).run();
            runOnUiThread(this::onVerifyDone);
        }).start();
    }

    private void onVerifyDone() {
        if (listener != null) {
            listener.closeProgress();
            // The outcome depends only on MiAntiSDK's user info; with no user info it counts as
            // failure.
            if (MiAntiSDK.getUserInfo() != null && MiAntiSDK.getUserInfo().isVerified()) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
        finish();
    }
}
