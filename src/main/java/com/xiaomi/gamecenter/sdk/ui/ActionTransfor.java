/*
 * Transfer activity that claims a pending action by id, runs it on a new thread, reports the
 * result code to the action's callback and then finishes. Only the login key runs real work; any
 * other key yields CODE_FAILED.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.account.MiAccountLogin;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;

import strings.protect.protect.codec.codec.StringDecoder2;

public class ActionTransfor extends Activity {
    public static final int CODE_FAILED = -102;

    public static class DataAction {
        public final Bundle extras = new Bundle();
        public volatile int resultCode;
        public volatile boolean finished;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionTransferUtils.Pending pending = ActionTransferUtils.take(getIntent().getLongExtra(ActionTransferUtils.EXTRA_ID, 0));
        // A missing or already claimed id, for example when onCreate runs again with the same
        // intent, finishes at once without calling any callback.
        if (pending == null) {
            finish();
            return;
        }
        new Thread(() -> {
            int code = MiClassKey.LOGIN.equals(pending.key) ? login(pending.dataAction) : CODE_FAILED;
            pending.callback.onResult(code, true);
            // finish is posted to the UI thread and runs after the callback has received the code.
            runOnUiThread(this::finish);
        }).start();
    }

    private static int login(DataAction action) {
        LoginResult result = MiAccountLogin.signIn();
        // the key LoginRunnable reads the account back from
        action.extras.putParcelable(StringDecoder2.decode(new byte[0], 156), result.getAccount());
        return result.getErrcode();
    }
}
