package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.AppWatchListener;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    public static final String SDK_VERSION = "3.2.0";
    public static final int CODE_IN_PROGRESS = -18006;
    public static final String EXTRA_CRASH_TYPE = "crash_type";
    public static final String EXTRA_CRASH_STATUS = "crash_status";

    public static volatile boolean IS_LOGGED_IN = false;
    public static Application sApplication;
    public static final Object serviceLock = new Object();
    public static SdkInitResult.CrashNotice crashNotice;
    public static WeakReference<Activity> foregroundActivity;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    public static MiAppInfo appInfo;
    public static Handler MainHandler;

    private static MiCommplatform instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean touch;
    volatile boolean payListReady;
    private volatile MiAccountInfo account;
    private ActivityWatcher watcher;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static void Init(Context context, MiAppInfo miAppInfo) {
        Init(context, miAppInfo, null);
    }

    public static void Init(Context context, MiAppInfo miAppInfo, OnInitProcessListener listener) {
        MiCommplatform platform = getInstance();
        sApplication = (Application) context.getApplicationContext();
        appInfo = miAppInfo;
        if (MainHandler == null) {
            MainHandler = new Handler(Looper.getMainLooper());
        }
        try {
            AppInfo.init(sApplication);
        } catch (RuntimeException e) {
            Logger.e(TAG, "app info: " + Logger.getStackTraceString(e));
        }
        ReportData.init(sApplication, miAppInfo.getAppId(), SDK_VERSION, String.valueOf(MiAppInfo.sServiceVerCode),
                AppInfo.clientVersion);
        AntiDialogController.getInstance().init(sApplication);
        MiAntiSDK.init(sApplication, new IdVerificationChecker(platform));
        SDKMessageManager.getInstance().setListener(new MiFloatMessageListener(platform, sApplication));
        NoticeManager.getInstance().setNoticeActionListener(new NoticeTrackingListener(platform));
        if (platform.watcher == null || platform.watcher.application != sApplication) {
            platform.watcher = new ActivityWatcher(sApplication, new ActivityWatchHandler(platform));
            sApplication.registerActivityLifecycleCallbacks(platform.watcher);
        }
        if (context instanceof Activity) {
            platform.watcher.created++;
            platform.watcher.onActivityResumed((Activity) context);
        }
        SDKConnection.getInstance().connect(sApplication, miAppInfo, AntiDialogController.getInstance());
        platform.executor.execute(new SdkInitTask(platform, miAppInfo, sApplication));
        platform.executor.execute(new FaultNoticeTask(platform, miAppInfo));
        if (listener != null) {
            MainHandler.post(() -> listener.finishInitProcess(new ArrayList<>(), 0));
        }
    }

    public static boolean isSdkServiceExist(Activity activity) {
        return AppInfo.getPackageInfoOrNull(activity, AppInfo.hostPackageName, 0) != null;
    }

    public static void showCrashNotice(Activity activity, SdkInitResult.CrashNotice notice) {
        startWithCrashNotice(activity, ForceInterceptActivity.class, notice);
    }

    public static void startWithCrashNotice(Activity activity, Class<? extends Activity> target,
                                            SdkInitResult.CrashNotice notice) {
        Intent intent = new Intent(activity, target);
        intent.putExtra(EXTRA_CRASH_TYPE, notice.getType());
        intent.putExtra(EXTRA_CRASH_STATUS, notice.getStatus());
        activity.startActivity(intent);
    }

    public static void onSdkInitSuccess(MiCommplatform platform) {
        Logger.i(TAG, "sdk init done, pay list enabled");
        platform.payListReady = true;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    public void sendToastMsg() {
        Activity activity = foregroundActivity == null ? null : foregroundActivity.get();
        if (activity != null && MainHandler != null) {
            MainHandler.post(new ToastRunnable(activity));
        }
    }

    public String getFuidFromService() {
        LoginResult result = FloatConfigManager.getInstance().getLoginResult();
        return result == null || result.getAccount() == null ? null : result.getAccount().getUid();
    }

    public MilinkAccountProps getMilinkAccountProps() {
        MiAccountInfo info = appInfo.getAccount();
        return info == null ? null : new MilinkAccountProps(info.getUid());
    }

    public MiAccountInfo getMiAccountInfo() {
        return account;
    }

    void setMiAccountInfo(MiAccountInfo info) {
        this.account = info;
    }

    public boolean checkUserChanged(Activity activity, int code) {
        if (code != SDKAccountUtil.CODE_USER_CHANGED) {
            return false;
        }
        account = null;
        IS_LOGGED_IN = false;
        OnLoginProcessListener listener = sOnLoginProcessListener;
        if (listener != null) {
            listener.finishLoginProcess(code, null);
        }
        return true;
    }

    public void sendLogToSDKSerivce(String log) {
        Logger.i(TAG, log);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener, null);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener, String extra) {
        if (touch) {
            listener.finishLoginProcess(CODE_IN_PROGRESS, null);
            return;
        }
        touch = true;
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        executor.execute(() -> {
            if (SDKConnection.getInstance().awaitConnected(SDKConnection.CONNECT_TIMEOUT_MS)) {
                new LoginTask(activity, listener, LoginType.AUTO, extra).run();
            } else {
                new LoginRunnable(extra == null, activity, listener).run();
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (touch) {
            listener.finishPayProcess(CODE_IN_PROGRESS);
            return;
        }
        touch = true;
        if (payListReady) {
            SDKPaymentUtil.startPayList(activity, buyInfo, new PayProcessCallback(activity.getPackageName(), activity, listener));
            return;
        }
        executor.execute(() -> {
            SDKConnection.getInstance().awaitConnected(SDKConnection.CONNECT_TIMEOUT_MS);
            new PaymentTask(activity, buyInfo, listener).run();
        });
    }

    public void miRealNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        MiAccountInfo info = account;
        long uid = 0;
        try {
            uid = info == null ? 0 : Long.parseLong(info.getUid());
        } catch (NumberFormatException ignored) {
        }
        MiVerifyActivity.start(activity, null, uid, null, uid, listener);
    }

    public void miReportOrder(MiReportOrder order) {
        executor.execute(new ReportOrderTask(this, order));
    }

    public void requestReward(Activity activity, String sessionId, RewardListener listener) {
        PackageInfo packageInfo = AppInfo.getPackageInfoOrNull(activity, activity.getPackageName(), 0);
        executor.execute(new RewardQueryTask(this, sessionId, packageInfo, listener));
    }

    public void miAppExit(Activity activity) {
        if (isSdkServiceExist(activity)) {
            MainHandler.post(() -> {
                try {
                    new ExitConfirmDialogTask(this, activity).run();
                } catch (RuntimeException e) {
                    touch = false;
                    Logger.e(TAG, "exit dialog: " + Logger.getStackTraceString(e));
                }
            });
        } else {
            MainHandler.post(new ExitDialogTask(this, activity));
        }
    }

    public void miAppDisconnect() {
        executor.execute(new DisconnectServiceTask(this));
    }

    static class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        private final Application application;
        private final AppWatchListener listener;
        private int created;

        ActivityWatcher(Application application, AppWatchListener listener) {
            this.application = application;
            this.listener = listener;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            created++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MiAntiSDK.setActivity(activity);
            listener.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            listener.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            created--;
            if (created <= 0) {
                created = 0;
                listener.onAppExit();
            }
        }
    }
}
