package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.log.Logger;

public class ActionTransfor extends Activity {
    public static final int CODE_FAILED = -102;
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_STEP = "step";

    public static class DataAction {
        public final Bundle extras = new Bundle();
        public volatile int resultCode;
        public volatile boolean finished;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionTransferUtils.Pending pending = ActionTransferUtils.take(getIntent().getLongExtra(ActionTransferUtils.EXTRA_ID, 0));
        if (pending == null) {
            finish();
            return;
        }
        new Thread(() -> {
            int code = MiClassKey.LOGIN.equals(pending.key) ? login(pending.dataAction) : CODE_FAILED;
            pending.callback.onResult(code, true);
            runOnUiThread(this::finish);
        }).start();
    }

    private static int login(DataAction action) {
        IGameCenterSDK service = SDKConnection.getService();
        if (service == null) {
            return CODE_FAILED;
        }
        try {
            LoginResult result;
            synchronized (MiCommplatform.serviceLock) {
                result = service.miLogin(MiCommplatform.getInstance().getVersion(), null, action.extras);
            }
            if (result == null) {
                return CODE_FAILED;
            }
            action.extras.putParcelable(KEY_ACCOUNT, result.getAccount());
            action.extras.putInt(KEY_STEP, 1);
            return result.getErrcode();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
            return CODE_FAILED;
        }
    }
}
