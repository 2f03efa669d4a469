/*
 * Runs on a background thread once the service binds. It records the host package's version code
 * and asks the bound service to accept this client. When the service returns 0, it registers the
 * callback and stores the service on the shared SDKConnection. Any other result is reported as a
 * rejection, a failure or a specific ErrorInfo. The finally block always releases a waiting latch
 * and drops the connection unless the connect returned 0.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringguard.core.runtime.codec.decoder.StringDecoder2;

public class ConnectServiceTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkServiceConnection owner;
    public final IGameCenterSDK gameCenterSdk;

    public ConnectServiceTask(SdkServiceConnection owner, IGameCenterSDK sdk) {
        this.owner = owner;
        this.gameCenterSdk = sdk;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts at -1, so an exception thrown before ConnServiceNew returns still leaves a
        // non-zero value, and the finally block then releases the connection.
        int result = -1;
        ErrorInfo info;
        try {
            MiAppInfo.sServiceVerCode = SDKConnection.getVersionCode(SDKConnection.getContext(owner.connection), AppInfo.hostPackageName);
            result = gameCenterSdk.ConnServiceNew(SDKConnection.getAppInfo(owner.connection), SDKConnection.getClientInfo(owner.connection));
            if (result == 0) { //connect success
                gameCenterSdk.registCallback(SDKConnection.getCallback(owner.connection), SDKConnection.getClientInfo(owner.connection));
                SDKConnection.setService(owner.connection, gameCenterSdk);
            } else if (result == 2) {
                info = gameCenterSdk.getLastConnectError(SDKConnection.getAppInfo(owner.connection).getAppId());
                if (info == null) {
                    owner.connection.onConnectRejected();
                } else {
                    owner.connection.onConnectError(info);
                }
            } else {
                info = gameCenterSdk.getLastConnectError(SDKConnection.getAppInfo(owner.connection).getAppId());
                if (info == null) {
                    owner.connection.onConnectFailed();
                } else {
                    owner.connection.onConnectError(info);
                }
            }
            Log.i(StringDecoder2.decode(new byte[]{}, 228),
                    StringDecoder2.decode(new byte[]{}, 60) + result);
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 136),
                    Logger.getStackTraceString(e));
        } finally {
            // Counting down in finally wakes a thread waiting on the latch whether the connect
            // succeeded, failed or threw; the null check covers connections that set no latch.
            if (SDKConnection.getLatch(owner.connection) != null) {
                SDKConnection.getLatch(owner.connection).countDown();
            }
            if (result != 0) {
                SDKConnection.releaseConnection(owner.connection);
            }
        }
    }
}
