/*
 * Performs one login attempt against the bound service on a worker thread and reports the outcome
 * through OnLoginProcessListener.finishLoginProcess. It clears the logged-in flag and may first
 * launch an activity in the host package. It then checks the connect status and sends a login
 * bundle to the service while holding MiCommplatform.serviceLock. When an account comes back, it
 * updates statistics, the float window and the login records, and submits a LoginAccountTask. On
 * an exception it either fails with -102 or, if the service is gone, waits for window focus and
 * retries through SDKAccountUtil.retryLogin.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import stringguard.core.runtime.codec.decoder.StringDecoder;
import stringguard.core.runtime.codec.decoder.StringDecoder2;

public class LoginTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final OnLoginProcessListener listener;
    public final LoginType loginType;
    public final String extraInfo;

    public LoginTask(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extraInfo) {
        this.activity = activity;
        this.listener = listener;
        this.loginType = loginType;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, run returns at once and none of the login
        // steps below happen.
        if (PatchProxy.proxy(new Object[0], this, LoginTask.changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OneTrackNumBean bean;
        try {
            Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{79, 107, 52, 118, 88, 83, 107, 74, 90, 81, 112, 116, 66, 71, 112, 75, 75, 70, 70, 120, 65, 109, 99, 86, 89, 119, 112, 112, 68, 65, 61, 61, 10}, 73));
            // Cleared before any other step, so a failed or thrown attempt leaves the flag false;
            // it becomes true only where an account is returned near the end.
            MiCommplatform.IS_LOGGED_IN = false;
            OSUtils.ROM rom = OSUtils.getRom();
            // Only on ROMs whose name matches neither decoded constant is an activity in the host
            // package started, followed by a 500 ms sleep. Errors from that launch are printed and
            // ignored, so login continues either way.
            if (!StringDecoder2.decode(new byte[]{}, 11).equalsIgnoreCase(rom.name())
                    && !StringDecoder2.decode(new byte[]{}, 200).equalsIgnoreCase(rom.name())) {
                Intent bottomButtonGone = new Intent();
                ComponentName comp = new ComponentName(AppInfo.hostPackageName, StringDecoder.decode(new byte[]{}, 61));
                try {
                    bottomButtonGone.setComponent(comp);
                    bottomButtonGone.setAction(StringDecoder.decode(new byte[]{}, 74));
                    activity.startActivity(bottomButtonGone);
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MiCommplatform sdk = MiCommplatform.getInstance();
            // Any connect status other than 0 ends the attempt with -102 without calling the
            // service.
            if (SDKConnection.getConnectStatus() != 0) {
                MiCommplatform.getInstance().setTouch(false);
                bean = new OneTrackNumBean.Builder().num(4010).build();
                DataCollectFactory.getInstance().trackNum(bean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            bean = new OneTrackNumBean.Builder().num(2011).build();
            DataCollectFactory.getInstance().trackNum(bean);
            // The bundle carries the login type as a string, the extra info only when it is
            // non-empty, and one fixed key/value pair.
            Bundle loginBundle = new Bundle();
            loginBundle.putString(StringDecoder2.decode(new byte[]{}, 69), loginType.toString());
            if (!TextUtils.isEmpty(extraInfo)) {
                loginBundle.putString(StringDecoder2.decode(new byte[]{}, 100), extraInfo);
            }
            loginBundle.putString(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 255));
            LoginResult loginResult = null;
            MiAccountInfo account = null;
            // Holding serviceLock around miLogin serializes it with other code synchronized on the
            // same lock. The returned account is saved on MiAppInfo inside the lock.
            synchronized (MiCommplatform.serviceLock) {
                Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 76));
                loginResult = SDKConnection.getService().miLogin(sdk.getVersion(), null, loginBundle);
                Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 236));
                // For a null result or error code -116, account stays null. A -116 result later
                // selects the branch that reports sdk.getMiAccountInfo() instead of the result's
                // account.
                if (loginResult != null && loginResult.getErrcode() != -116) {
                    account = loginResult.getAccount();
                    if (account != null) {
                        sdk.getMiAppInfo().setAccount(account);
                    }
                }
            }
            Logger.d(StringDecoder2.decode(new byte[]{}, 212) + loginResult);
            FloatConfigManager.getInstance().setLoginResult(loginResult);
            bean = new OneTrackNumBean.Builder().num(2012).build();
            DataCollectFactory.getInstance().trackNum(bean);
            sdk.setTouch(false);
            // A null result means the service gave no answer, so the listener gets -102 and the
            // float window is told the login failed.
            if (loginResult == null) {
                bean = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(bean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }

            // Code -18008 shows a toast and is then reported to the listener as -102 rather than
            // as its own value.
            if (loginResult.getErrcode() == -18008) {
                sdk.sendToastMsg();
                bean = new OneTrackNumBean.Builder().num(4011).build();
                DataCollectFactory.getInstance().trackNum(bean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }

            // On code 0, the uid is tracked twice, anti-addiction handling is notified, and the
            // fuid is parsed as a long. An empty or non-numeric fuid becomes 0; for example,
            // "12345" gives 12345 and "abc" gives 0.
            if (loginResult.getErrcode() == 0) {
                bean = new OneTrackNumBean.Builder().num(20).step(loginResult.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(bean);

                OneTrackNumBean trackPermission = new OneTrackNumBean.Builder().num(2100).step(loginResult.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(trackPermission);

                String fuid = sdk.getFuidFromService();
                com.xiaomi.gamecenter.sdk.anti.AntiManager.getInstance().onLogin();
                DataCollectFactory.getInstance().updateFuid(fuid);
                if (!TextUtils.isEmpty(fuid)) {
                    try {
                        GeneralStatInfo.setFuid(Long.parseLong(fuid));
                    } catch (Exception e) {
                        // fuid is not a number: fall back to 0
                        GeneralStatInfo.setFuid(0L);
                    }
                } else {
                    GeneralStatInfo.setFuid(0L);
                }
            } else {
                // Other codes mark the float window as failed but fall through, so the listener
                // still receives the service's own code below, not -102.
                bean = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(bean);
                MiFloatManager.getInstance().onLoginFailed();
            }
            // Any code except -116 reports the account carried by the result, which can be null.
            // Code -116 reports the account the sdk already holds, because the stored account was
            // not replaced under the lock.
            if (loginResult.getErrcode() != -116) {
                // The logged-in side effects run only when an account came back, which can also
                // happen with a non-zero code.
                if (account != null) {
                    // Cached level and VIP info is cleared before the new account's props, when
                    // present, are stored.
                    FloatConfigManager.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
                    MilinkAccountProps accountProps = sdk.getMilinkAccountProps();
                    if (accountProps != null) {
                        FloatConfigManager.getInstance().setMilinkAccountProps(accountProps);
                    }
                    // The account is handed to a LoginAccountTask on the HyUtils executor, so its
                    // work runs apart from this thread and can finish after finishLoginProcess has
                    // been called.
                    HyUtils.getExecutor().submit(new LoginAccountTask(this, account));
                    SDKConnection.getInstance().notifyLogin();
                    SDKAccountUtil.recordLogin();
                    MiCommplatform.IS_LOGGED_IN = true;
                    MiFloatManager.getInstance().onLoginSuccess();
                }
                Logger.e(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 140) + loginResult.getErrcode() + StringDecoder.decode(new byte[]{}, 178) + (loginResult.getAccount() == null));
                listener.finishLoginProcess(loginResult.getErrcode(), loginResult.getAccount());
                return;
            } else {
                Logger.e(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 242) + loginResult.getErrcode() + StringDecoder.decode(new byte[]{}, 240) + (sdk.getMiAccountInfo() == null));
                listener.finishLoginProcess(loginResult.getErrcode(), sdk.getMiAccountInfo());
                return;
            }
        } catch (Exception e) {
            Logger.e(Logger.getStackTraceString(e));
            MiCommplatform.getInstance().setTouch(false);
            // While the service still exists, the exception is treated as a plain failure with
            // -102. Otherwise the code falls through to wait and retry.
            if (MiCommplatform.isSdkServiceExist(activity)) {
                bean = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e)).build();
                DataCollectFactory.getInstance().trackNum(bean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }

            try {
                // Polls every 500 ms until the activity has window focus or is finishing. An
                // interrupt restores the interrupt flag and ends the wait early.
                while (!activity.hasWindowFocus() && !activity.isFinishing()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                // The retry is attempted only if the service exists after the wait.
                // SDKAccountUtil.retryLogin then receives the same activity, listener, type and
                // extra info.
                if (MiCommplatform.isSdkServiceExist(activity)) {
                    bean = new OneTrackNumBean.Builder().num(2010).build();
                    DataCollectFactory.getInstance().trackNum(bean);
                    SDKAccountUtil.retryLogin(activity, listener, loginType, extraInfo);
                } else {
                    bean = new OneTrackNumBean.Builder().num(4014).build();
                    DataCollectFactory.getInstance().trackNum(bean);
                    listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                }
            } catch (Exception e1) {
                // Any exception while waiting or retrying still reaches the listener as -102.
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                e1.printStackTrace();
            }
        } finally {
            // Runs on every exit, including the early returns and the retry path, so touch is
            // always left disabled.
            MiCommplatform.getInstance().setTouch(false);
        }

    }
}
