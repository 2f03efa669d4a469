package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SDKConnection {
    private static final String TAG = "SDKConnection";
    public static final int STATE_CONNECTED = 0;
    public static final int STATE_IDLE = -1;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_REJECTED = 2;
    public static final int STATE_FAILED = 3;
    public static final long CONNECT_TIMEOUT_MS = 10_000L;
    private static final SDKConnection INSTANCE = new SDKConnection();

    public interface Callback {
        void connected(IGameCenterSDK service);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutCheck = this::onConnectTimeout;
    private Context context;
    private MiAppInfo appInfo;
    private String clientInfo;
    private Callback callback;
    private volatile CountDownLatch latch;
    private volatile IGameCenterSDK service;
    private volatile int connectState = STATE_IDLE;
    private SdkServiceConnection serviceConnection;
    private boolean timedOut;

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    public static IGameCenterSDK getService() {
        return INSTANCE.service;
    }

    public static int getConnectStatus() {
        return INSTANCE.connectState;
    }

    public static int getVersionCode(Context context, String packageName) {
        return AppInfo.getPackageVersionCode(context, packageName);
    }

    public static Context getContext(SDKConnection c) {
        return c.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection c) {
        return c.appInfo;
    }

    public static String getClientInfo(SDKConnection c) {
        return c.clientInfo;
    }

    public static Callback getCallback(SDKConnection c) {
        return c.callback;
    }

    public static CountDownLatch getLatch(SDKConnection c) {
        return c.latch;
    }

    public static void setService(SDKConnection c, IGameCenterSDK service) {
        c.service = service;
        if (service == null) {
            return;
        }
        c.connectState = STATE_CONNECTED;
        c.handler.removeCallbacks(c.timeoutCheck);
        c.handler.post(() -> {
            if (c.timedOut) {
                c.timedOut = false;
                c.notifyCallback(Callback::onTimeoutCanceled);
            }
            c.notifyCallback(cb -> cb.connected(service));
        });
    }

    public static void releaseConnection(SDKConnection c) {
        c.release();
    }

    public synchronized void connect(Context context, MiAppInfo appInfo, Callback callback) {
        if (connectState == STATE_CONNECTED || connectState == STATE_CONNECTING) {
            return;
        }
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        this.callback = callback;
        this.clientInfo = AppInfo.getClientInfo(this.context);
        this.latch = new CountDownLatch(1);
        this.serviceConnection = new SdkServiceConnection(this);
        connectState = STATE_CONNECTING;
        Intent intent = new Intent(IGameCenterSDK.class.getName()).setPackage(AppInfo.hostPackageName);
        boolean bound;
        try {
            bound = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            Logger.e(TAG, Logger.getStackTraceString(e));
            bound = false;
        }
        if (!bound) {
            latch.countDown();
            onConnectFailed();
            release();
            return;
        }
        handler.postDelayed(timeoutCheck, CONNECT_TIMEOUT_MS);
    }

    public boolean awaitConnected(long timeoutMs) {
        CountDownLatch l = latch;
        if (l != null) {
            try {
                l.await(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return connectState == STATE_CONNECTED;
    }

    public void disconnect() {
        release();
        connectState = STATE_IDLE;
    }

    public void notifyLogin() {
        IGameCenterSDK s = service;
        if (s != null) {
            handler.post(() -> notifyCallback(cb -> cb.connected(s)));
        }
    }

    public void onActivityPaused() {
        if (timedOut) {
            handler.removeCallbacks(timeoutCheck);
        }
    }

    public void resetConnectState() {
        if (connectState == STATE_CONNECTED) {
            connectState = STATE_IDLE;
        }
    }

    public void onConnectRejected() {
        Logger.e(TAG, "connection rejected by the service");
        connectState = STATE_REJECTED;
        handler.post(() -> notifyCallback(Callback::onConnectFailed));
    }

    public void onConnectError(ErrorInfo info) {
        Logger.e(TAG, "connection error " + info);
        onConnectFailed();
    }

    public void onConnectFailed() {
        connectState = STATE_FAILED;
        handler.post(() -> notifyCallback(Callback::onConnectFailed));
    }

    private void onConnectTimeout() {
        if (connectState == STATE_CONNECTING) {
            timedOut = true;
            notifyCallback(Callback::onTimeout);
        }
    }

    private synchronized void release() {
        handler.removeCallbacks(timeoutCheck);
        service = null;
        if (connectState == STATE_CONNECTED || connectState == STATE_CONNECTING) {
            connectState = STATE_IDLE;
        }
        if (serviceConnection != null && context != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (RuntimeException e) {
                Logger.e(TAG, "unbind: " + e);
            }
        }
        serviceConnection = null;
    }

    private interface CallbackCall {
        void call(Callback callback);
    }

    private void notifyCallback(CallbackCall call) {
        Callback cb = callback;
        if (cb == null) {
            return;
        }
        try {
            call.call(cb);
        } catch (RuntimeException e) {
            Logger.e(TAG, "callback: " + Logger.getStackTraceString(e));
        }
    }
}
