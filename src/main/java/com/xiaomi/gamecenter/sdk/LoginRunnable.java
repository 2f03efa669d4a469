/*
 * Runs one login on the calling thread. It starts the login action, blocks until the action's
 * callback marks it finished, then reads the account and step from the action's extras. With no
 * account, codes -15, -16 and -17 hand off to a fresh miLogin call and return without notifying
 * loginListener. Every other path records tracking numbers, updates the touch and logged-in state,
 * and reports to loginListener. Because run blocks in wait, the callback has to arrive during
 * startAction or on another thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyStatusCache;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigManager;

import strings.protect.protect.codec.codec.StringDecoder;
import strings.protect.protect.codec.codec.StringDecoder2;

public class LoginRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final boolean autoLogin;
    public final Activity activity;
    public final OnLoginProcessListener loginListener;

    public LoginRunnable(boolean autoLogin, Activity activity, OnLoginProcessListener onLoginProcessListener) {
        this.autoLogin = autoLogin;
        this.activity = activity;
        this.loginListener = onLoginProcessListener;
    }

    @Override
    public void run() {
        int trackNum;
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE).a) {
            return;
        }
        // Cleared first so the flag reads false for as long as the login is in progress.
        MiCommplatform.IS_LOGGED_IN = false;
        // A fresh empty array used only as the monitor shared between this waiting thread and
        // onActionResult.
        final byte[] lock = new byte[0];
        final ActionTransfor.DataAction dataAction = new ActionTransfor.DataAction();
        // The extras carry the auto-login flag and OS version into the action, and the same extras
        // are read back afterwards for the account and step.
        dataAction.extras.putBoolean(StringDecoder.decode(new byte[0], 145), this.autoLogin);
        dataAction.extras.putString(StringDecoder.decode(new byte[0], 226), SDKAccountUtil.osVersionName);
        Logger.e(StringDecoder.decode(new byte[0], 94), StringDecoder.decode(new byte[0], 229));
        // The login key stays marked verified only while the action runs and is unmarked right
        // after the wait.
        VerifyStatusCache.markVerified(MiClassKey.LOGIN);
        ActionTransferUtils.startAction(this.activity, MiClassKey.LOGIN, dataAction,
                (resultCode, done) -> onActionResult(dataAction, lock, resultCode, done), true);
        // Block until the login action reports its result.
        synchronized (lock) {
            try {
                // Looping on finished covers a callback that already ran (no wait happens) and
                // wakeups that come before finished is set.
                while (!dataAction.finished) {
                    lock.wait();
                }
            } catch (Exception ignored) {
            }
        }
        VerifyStatusCache.markUnverified(MiClassKey.LOGIN);
        // A null account selects the failure branches; step reads as 0 when the action stored
        // none.
        MiAccountInfo miAccountInfo = (MiAccountInfo) dataAction.extras.getParcelable(StringDecoder2.decode(new byte[0], 156));
        int step = dataAction.extras.getInt(StringDecoder2.decode(new byte[0], 164));
        if (miAccountInfo == null) {
            int resultCode = dataAction.resultCode;
            // Codes -15, -16 and -17 restart login through miLogin with the stored login activity
            // and listener, differing only in the last argument; returning skips loginListener and
            // the flag update below.
            if (resultCode == -15) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform platform = MiCommplatform.getInstance();
                Activity loginActivity = MiCommplatform.sLoginActivity;
                OnLoginProcessListener pendingListener = MiCommplatform.sOnLoginProcessListener;
                platform.miLogin(loginActivity, pendingListener, StringDecoder2.decode(new byte[0], 99));
                return;
            } else if (resultCode == -16) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform platform = MiCommplatform.getInstance();
                Activity loginActivity = MiCommplatform.sLoginActivity;
                OnLoginProcessListener pendingListener = MiCommplatform.sOnLoginProcessListener;
                platform.miLogin(loginActivity, pendingListener, StringDecoder.decode(new byte[0], 196));
                return;
            } else if (resultCode == -17) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform platform = MiCommplatform.getInstance();
                Activity loginActivity = MiCommplatform.sLoginActivity;
                OnLoginProcessListener pendingListener = MiCommplatform.sOnLoginProcessListener;
                platform.miLogin(loginActivity, pendingListener, null);
                return;
            } else {
                // Any other code without an account is tracked as 2047.
                OneTrackNumBean failBean = new OneTrackNumBean.Builder().num(2047).build();
                DataCollectFactory.getInstance().trackNum(failBean);
            }
        } else {
            int resultCode = dataAction.resultCode;
            // Only code 0 with an account is a full success: it records 20 with the step as text,
            // then 2045 and 2100, stores the account, clears the cached level and VIP info and
            // notifies the float manager.
            if (resultCode == 0) {
                try {
                    Logger.e(StringDecoder2.decode(new byte[0], 163), StringDecoder2.decode(new byte[0], 23) + this.activity.getPackageName() + StringDecoder2.decode(new byte[0], 238) + dataAction.resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OneTrackNumBean stepBean = new OneTrackNumBean.Builder().num(20).step(String.valueOf(step)).build();
                DataCollectFactory.getInstance().trackNum(stepBean);
                OneTrackNumBean successBean = new OneTrackNumBean.Builder().num(2045).build();
                DataCollectFactory.getInstance().trackNum(successBean);
                OneTrackNumBean loginBean = new OneTrackNumBean.Builder().num(2100).build();
                DataCollectFactory.getInstance().trackNum(loginBean);
                MiCommplatform.getInstance().getMiAppInfo().setAccount(miAccountInfo);
                FloatConfigManager.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
                MiCommplatform.IS_LOGGED_IN = true;
                MiFloatManager.getInstance().onLoggedIn();
            } else {
                // Example: an account with code -12 records 10, and with code -3 records 2046;
                // neither stores the account.
                if (resultCode == -12) {
                    trackNum = 10;
                } else {
                    trackNum = 2046;
                }
                OneTrackNumBean resultBean = new OneTrackNumBean.Builder().num(trackNum).build();
                DataCollectFactory.getInstance().trackNum(resultBean);
            }
        }
        MiCommplatform.getInstance().setTouch(false);
        // The logged-in flag follows the account alone, so an account returned with a nonzero code
        // still sets it true.
        if (miAccountInfo == null) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(StringDecoder2.decode(new byte[0], 132), StringDecoder.decode(new byte[0], 202));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(StringDecoder2.decode(new byte[0], 115), StringDecoder2.decode(new byte[0], 203));
        }
        // The listener gets the raw result code and the account, which may be null.
        this.loginListener.finishLoginProcess(dataAction.resultCode, miAccountInfo);
    }

    /**
     * resultCode is written before entering the monitor, so run, which reads it after reacquiring
     * the lock, sees the new value.
     */
    public static void onActionResult(ActionTransfor.DataAction dataAction, byte[] lock, int resultCode, boolean done) {
        dataAction.resultCode = resultCode;
        synchronized (lock) {
            // Setting finished under the lock, then notifyAll, wakes the waiter in run.
            dataAction.finished = true;
            lock.notifyAll();
        }
    }
}
