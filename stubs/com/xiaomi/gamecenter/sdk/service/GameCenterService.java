// Stand-in for the Game Center app's SDK service: it connects, keeps the client's callback, signs in a plain account and answers pay with "unpaid" unless a test sets paid.
package com.xiaomi.gamecenter.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.account.MiAccountLogin;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class GameCenterService extends Service {

    public static final int PAY_OK = 0;
    public static final int PAY_UNPAID = -18003;
    public static final String PLAIN_UID = MiAccountLogin.PLAIN_UID;

    /** Set by tests alone; the service otherwise answers every payment as unpaid. */
    public static boolean paid = false;

    private final SdkBinder binder = new SdkBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class SdkBinder extends IGameCenterSDK.Stub {

        public Object callback;

        @Override
        public int ConnServiceNew(MiAppInfo appInfo, String clientInfo) {
            return 0;
        }

        @Override
        public void registCallback(Object callback, String clientInfo) {
            this.callback = callback;
        }

        @Override
        public ErrorInfo getLastConnectError(String appId) {
            return null;
        }

        @Override
        public LoginResult miLogin(String sdkVersion, Bundle extra, Bundle options) {
            return MiAccountLogin.signIn();
        }

        @Override
        public int miUniPay(MiBuyInfo buyInfo, String sdkVersion, Bundle extra) {
            return paid ? PAY_OK : PAY_UNPAID;
        }

        @Override
        public void disableAnti(String packageName, boolean disable) {
        }

        @Override
        public void disableHeartBeatReport(String packageName, boolean disable) {
        }
    }
}
