/*
 * Receives bind and unbind events for the service. On bind, it may reset the connection state,
 * wraps the binder as IGameCenterSDK and hands it to a ConnectServiceTask on the background
 * executor, so the remote connect calls run off the callback thread. On unbind, it resets the
 * state and clears the stored service.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import stringguard.core.runtime.codec.decoder.StringDecoder;
import stringguard.core.runtime.codec.decoder.StringDecoder2;

/**
 * 服务的连接监听类
 */
public class SdkServiceConnection implements ServiceConnection {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final SDKConnection connection;

    public SdkServiceConnection(SDKConnection target) {
        this.connection = target;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {

        // When PatchProxy reports the call as supported, the callback returns without starting a
        // connect task.
        if (PatchProxy.proxy(new Object[]{name, binder}, this, changeQuickRedirect, false, 289,
                new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(StringDecoder.decode(new byte[]{}, 186),
                StringDecoder2.decode(new byte[]{}, 199));
        OSUtils.ROM mNowRomName = OSUtils.getRom();

        // The state is reset on connect for every ROM except the one whose name matches this
        // decoded constant.
        if (!StringDecoder2.decode(new byte[]{}, 221).equalsIgnoreCase(mNowRomName.name())) {
            connection.resetConnectState();
        }
        IGameCenterSDK asInterface = IGameCenterSDK.Stub.asInterface(binder);
        // The service is not stored here; ConnectServiceTask stores it only after ConnServiceNew
        // returns 0, and releases the connection otherwise.
        AppExecutors.getInstance().backgroundExecutor().execute(new ConnectServiceTask(this, asInterface));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // When PatchProxy reports the call as supported, the connection state and the stored
        // service are left untouched.
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            return;
        }
        connection.resetConnectState();
        // Passing null undoes the setService that ConnectServiceTask made on a successful connect.
        SDKConnection.setService(connection, null);
        Logger.i(StringDecoder.decode(new byte[]{}, 213),
                StringDecoder2.decode(new byte[]{}, 228));
    }
}
