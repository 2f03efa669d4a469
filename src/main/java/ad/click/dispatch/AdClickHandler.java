/*
 * Turns a tap on an ad into an action and tracks what follows. onClick and isClickEnabled map the
 * tapped area to a click event type and drop disabled clicks. performClick throttles repeat taps
 * and hands the work to a background executor, where processClick chooses between launching an
 * installed app, a deeplink, a third-party channel, a direct download and the landing page. The
 * last processed ad is kept in a shared field that the download callback and both broadcast
 * receivers read when they report, so their reports concern whichever ad was processed last.
 * Receivers registered during a click stay registered until a matching install broadcast arrives
 * or release is called.
 */
package ad.click.dispatch;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.loader.AdCache;
import ad.install.control.AdInstallManager;
import ad.install.control.DownloadHelper;
import ad.install.control.InstallCallback;
import ad.install.control.InstallReceiver;
import app.intent.LauncherFactory;
import app.analytics.MonitorReporter;
import ad.cache.PopupActivator;
import ad.net.AppGlobals;
import ad.net.AdLogger2;
import ad.net.DirUtils;
import ad.net.HashUtils;
import ad.net.ThreadPools;
import ad.net.ThreadUtils;
import ad.reflect.DeviceInfo;
import adsdk.internal.core.impl.base.util.file.FileUtils;
import textcodec.runtime.decode.core.impl.StringDecoder;
import textcodec.runtime.decode.core.impl.StringDecoder2;

public class AdClickHandler<T extends BaseAdInfo> {

    /**
     * Holds the application context taken in the constructor, not the caller's, so receivers and
     * activity starts here are tied to the application rather than to a screen.
     */
    public Context context;
    public MonitorReporter<T> reporter;


    /**
     * Milliseconds of the last accepted click. It starts at 0, so the first click always passes
     * the one-second check.
     */
    public long lastClickTime;
    /**
     * Built with a null delegate, so as created it only logs and reports and forwards nothing.
     * registerInstallReceiver only runs while this field is non-null.
     */
    public InstallCallback downloadCallback = new DownloadCallback(null);
    public ByteStringDecoder byteStringDecoder;
    /**
     * Set by processClick and read later by DownloadCallback, InstallSuccessReceiver and
     * logClickUrl. It is null until the first processClick.
     */
    public T adInfo;

    /**
     * Download task returned by AdInstallManager. startDownloadTask reads its active flag, status
     * and destPath to avoid starting a second download or to reopen a finished file.
     */
    public DownloadHelper downloadHelper;
    public InstallReceiver installReceiver;
    public InstallSuccessReceiver installSuccessReceiver;

    public AdClickHandler(Context context, MonitorReporter<T> reporter) {
        this.context = context.getApplicationContext();
        this.reporter = reporter;
        // The decoder is built from AppGlobals' context, not from the context passed in.
        byteStringDecoder = new ByteStringDecoder(AppGlobals.getAppContext());
    }

    /**
     * A null area skips the event-type mapping and setClickEventType, so the ad keeps whatever
     * click type it already had.
     */
    public void onClick(final T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 87));
            return;
        }
        if (clickAreaType == null) {
            AdLogger2.debug(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 137));
            performClick(adInfo);
            return;
        }

        ClickEventType eventType = ClickEventType.typeOf(clickAreaType, adInfo);
        // A disabled click returns before performClick, so it does not use up the one-second
        // throttle window.
        if (eventType == ClickEventType.CLICK_DISABLE) {
            String msg;
            String tag;
            if (adInfo.isAppDownloadAd()) {
                msg = StringDecoder2.decode(new byte[]{}, 159) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 217);
                tag = StringDecoder.decode(new byte[]{}, 114);
            } else {
                msg = StringDecoder2.decode(new byte[]{}, 192) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 19);
                tag = StringDecoder2.decode(new byte[]{}, 142);
            }
            AdLogger2.debug(tag, msg);
            return;
        }

        // Every case only logs. The branches differ just in message and tag.
        switch (eventType) {
            case CLICK_AUTO_DOWNLOAD:
                AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 154),
                        StringDecoder2.decode(new byte[]{}, 151) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 2));
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                AdLogger2.debug(StringDecoder.decode(new byte[]{}, 130),
                        StringDecoder.decode(new byte[]{}, 116) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 26));
                break;
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 89),
                            StringDecoder.decode(new byte[]{}, 220) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 110));
                } else {
                    AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 75),
                            StringDecoder.decode(new byte[]{}, 59) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 243));
                }
                break;
            default:
                break;
        }
        // The type is stored on the ad before performClick so the later steps that read it see
        // this click's type.
        adInfo.setClickEventType(eventType);
        performClick(adInfo);
    }

    /**
     * Runs the same disable check as onClick without acting on it. A null area counts as enabled,
     * and only a null ad or CLICK_DISABLE gives false.
     */
    public boolean isClickEnabled(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 138));
            return false;
        }
        if (clickAreaType != null && ClickEventType.typeOf(clickAreaType, adInfo) == ClickEventType.CLICK_DISABLE) {
            String msg;
            String tag;
            if (adInfo.isAppDownloadAd()) {
                msg = StringDecoder.decode(new byte[]{}, 114) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 212);
                tag = StringDecoder.decode(new byte[]{}, 50);
            } else {
                msg = StringDecoder.decode(new byte[]{}, 120) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 70);
                tag = StringDecoder2.decode(new byte[]{}, 91);
            }
            AdLogger2.debug(tag, msg);
            return false;
        }
        return true;
    }

    /**
     * The throttle runs on the caller's thread before queuing, so rejected taps never reach the
     * executor, and processClick then runs on ThreadUtils.executor.
     */
    public void performClick(final T adInfo) {
        if (!isClickAllowed()) {
            return;
        }

        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                processClick(adInfo);
            }
        });
    }

    public final void processClick(final T adInfo) {
        if (adInfo == null) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 111));
            return;
        }
        // Stored before branching so that install broadcasts and download callbacks raised later
        // by this click report this ad.
        this.adInfo = adInfo;
        String jumpTargetType = adInfo.getJumpTargetType();
        // Compares the jump target type with one fixed value. The result is used only by
        // openLandingPage to keep the landing URL out of the WebView.
        boolean isH5Deeplink = TextUtils.equals(StringDecoder.decode(new byte[]{}, 126), jumpTargetType);

        if (adInfo.isAppDownloadAd()) {  //应用下载跳转
            boolean isInstalled = DeviceInfo.isAppInstalled(context, adInfo.getPackageName());
            if (isInstalled) {//已安装
                // canLaunchDeeplink may itself launch through openDeeplink when validation fails,
                // and true means validation passed or the launch succeeded. Success is reported
                // under the package-name event when the deeplink is empty and the deeplink event
                // otherwise.
                if (canLaunchDeeplink(adInfo)) {
                    if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                        reporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    } else {
                        reporter.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    }
                } else {
                    // Falls back to launching by package name, which reports its own start and
                    // success or failure events.
                    launchInstalledApp(adInfo);
                }
                return;
            } else { //未安装
                String realUrl;//floatCardData优先，若没有则取landingPageUrl
                if (!TextUtils.isEmpty(adInfo.getFloatCardData())) {
                    realUrl = adInfo.getFloatCardData();
                } else {
                    realUrl = adInfo.getLandingPageUrl();
                }

                String msg = StringDecoder2.decode(new byte[]{}, 167)
                        + realUrl + StringDecoder.decode(new byte[]{}, 104);
                AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 197), msg);

                // Registered before choosing between download and channel, so the install
                // broadcast is caught on either path.
                registerInstallSuccessReceiver();
                // With no channel URL the download starts at once. No InstallReceiver is
                // registered and the landing page is not opened.
                if (TextUtils.isEmpty(realUrl)) {
                    //无三方渠道信息，直接下载
                    startDownloadTask(adInfo);
                    return;
                } else {
                    // The install receiver is registered before trying the channel. If
                    // openIntentUri returns false, control falls through to the landing page.
                    registerInstallReceiver(adInfo.getPackageName());
                    //有渠道信息，尝试打开三方渠道，失败走落地页
                    if (openIntentUri(realUrl)) {
                        return;
                    }
                }
            }
        } else {
            //deeplink
            if (!TextUtils.isEmpty(adInfo.getDeeplink()) && canLaunchDeeplink(adInfo)) {
                reporter.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }
        }
        //走落地页
        openLandingPage(adInfo, isH5Deeplink);
    }

    /**
     * A null package name reports failure without any launch attempt. Either way the start event
     * is reported first.
     */
    public final void launchInstalledApp(T adInfo) {
        reporter.report(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        if (adInfo.getPackageName() != null && DeviceInfo.launchApp(context, adInfo.getPackageName())) {
            reporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            reporter.report(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }
    }

    // 1秒内的重复点击不处理
    public final boolean isClickAllowed() {
        // Only accepted clicks move lastClickTime, and the comparison is strict. Example: with an
        // accepted click at 5000, taps at 5800 and 6000 are dropped and a tap at 6100 passes,
        // since 1100 > 1000.
        final long now = System.currentTimeMillis();
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }

    /**
     * If checkValidation passes it returns true without opening anything here. Otherwise the
     * result of openDeeplink is returned. Any Throwable gives false, so callers fall back to their
     * other paths.
     */
    public final boolean canLaunchDeeplink(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            boolean validated = byteStringDecoder.
                    checkValidation(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink);
            if (!validated) {
                return openDeeplink(adInfo.getDeeplink(), adInfo.getPackageName());
            } else {
                return true;
            }
        } catch (Throwable e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 13),
                    StringDecoder.decode(new byte[]{}, 17), e);
            return false;
        }
    }

    public final boolean openDeeplink(String deeplink, String pkgName) {
        AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 131), new Object[]{});
        // A new launcher is created on each call. pkgName may be null, as when openLandingPage
        // sends the landing URL here.
        return LauncherFactory.create().launch(context, deeplink, pkgName);
    }

    /**
     * An empty landing URL does nothing and reports nothing. A network URL, as judged by
     * URLUtil.isNetworkUrl, that is not an H5 deeplink opens the in-app WebView, and anything else
     * is sent to openDeeplink with no package.
     */
    public final void openLandingPage(T adInfo, boolean isH5Deeplink) {
        String landingPageUrl = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(landingPageUrl)) {
            reporter.report(AdEvent.APP_H5_LAUNCH_START, adInfo);
            //网络地址且非h5DeepLink的要打开webview
            if (URLUtil.isNetworkUrl(landingPageUrl) && !isH5Deeplink) {
                openWebPage(context, adInfo);
            } else {
                openDeeplink(adInfo.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * Prefix test against two fixed strings. It expects a non-null url, which openIntentUri
     * guarantees by checking TextUtils.isEmpty first.
     */
    public final boolean isWebUrl(String url) {
        return url.startsWith(StringDecoder.decode(new byte[]{}, 206)) || url.startsWith(StringDecoder.decode(new byte[]{}, 25));
    }

    /**
     * Needs a non-empty url with an accepted prefix and a high enough version of the target app.
     * The intent is pinned to one package and needs FLAG_ACTIVITY_NEW_TASK because it starts from
     * the application context. It returns true once startActivity returns, and any exception gives
     * false so processClick opens the landing page.
     */
    public final boolean openIntentUri(String url) {
        if (!TextUtils.isEmpty(url) && isWebUrl(url) && isSupportedVersion(context)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage(StringDecoder2.decode(new byte[]{}, 33));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 5),
                        StringDecoder2.decode(new byte[]{}, 50), e);
            }
        }
        return false;
    }

    public boolean isSupportedVersion(Context context) {
        // The version code of a fixed package must be at least 1914670, or channel URLs are not
        // opened.
        return DeviceInfo.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 250)) >= 1914670;
    }

    /**
     * There are three cases. A download already active is left alone. A finished download whose
     * destPath is an APK is reopened. Otherwise AdInstallManager returns an existing task or a new
     * one wired to downloadCallback.
     */
    public final void startDownloadTask(T adInfo) {
        if (downloadHelper != null && downloadHelper.active) {
            return;
        }
        if (downloadHelper != null
                && downloadHelper.status == DownloadManager.STATUS_SUCCESSFUL
                && FileUtils.isApkFile(downloadHelper.destPath)) {
            downloadHelper.openDownloadedFile();
            return;
        }
        downloadHelper = AdInstallManager.getInstance().getOrCreateTask(context, adInfo, downloadCallback);
    }

    /**
     * Registers only when no InstallReceiver exists, so the package name is fixed by the first
     * registration until unregisterInstallReceiver clears the field.
     */
    public final void registerInstallReceiver(String packageName) {
        if (downloadCallback != null && installReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 244));
            installReceiver = new InstallReceiver(packageName);
            installReceiver.setListener(downloadCallback);
            context.registerReceiver(installReceiver, intentFilter);
        }
    }

    /**
     * The listener is cleared before unregistering so a late broadcast cannot reach the callback.
     * The field is nulled only when unregistering succeeds, and failures are only logged.
     */
    public void unregisterInstallReceiver() {
        try {
            if (installReceiver != null) {
                installReceiver.clearListener();
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 246),
                    StringDecoder2.decode(new byte[]{}, 214), e);
        }
    }

    /**
     * Both receivers share one try block, so an exception from the first unregister leaves the
     * second receiver registered. The logged error carries no exception.
     */
    public void release() {
        try {
            if (installReceiver != null) {
                installReceiver.clearListener();
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }

            if (installSuccessReceiver != null) {
                context.unregisterReceiver(installSuccessReceiver);
                installSuccessReceiver = null;
            }
        } catch (Exception e) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 66));
        }
    }

    /**
     * Nothing happens for a null ad or an empty landing URL. The ad is put in AdCache under its id
     * before the activity starts, so WebViewActivity can look it up from the id passed as an
     * extra.
     */
    public final void openWebPage(Context context, T baseAdInfo) {
        if (baseAdInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(baseAdInfo.getLandingPageUrl())) {
                return;
            }
            AdCache.put(baseAdInfo.getId(), baseAdInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 148), baseAdInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 33));
            context.startActivity(intent);

            AdLogger2.info(StringDecoder2.decode(new byte[]{}, 180),
                    StringDecoder2.decode(new byte[]{}, 219));
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 132),
                    StringDecoder2.decode(new byte[]{}, 116), e);
        }
    }

    /**
     * Copies through JSON, so the copy's start time can change without touching the shared adInfo.
     * A null origin gives null.
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo origin) {
        if (origin == null) {
            return null;
        }
        return origin.cloneByJson();
    }

    /**
     * Registers once, at priority 1000, for two actions with one data scheme. Its onReceive reads
     * the package from the broadcast data.
     */
    public final void registerInstallSuccessReceiver() {
        if (installSuccessReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(1000);
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 123));
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 19));
            intentFilter.addDataScheme(StringDecoder2.decode(new byte[]{}, 8));
            installSuccessReceiver = new InstallSuccessReceiver();
            context.registerReceiver(installSuccessReceiver, intentFilter);
        }
    }

    /**
     * Runs on ThreadPools.executor and reads adInfo when the task runs. The file name is the
     * external directory, a fixed string, a hash of the action URL and a fixed suffix.
     */
    public final void logClickUrl() {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeLog(
                        DirUtils.getExternalDir(context) + StringDecoder2.decode(new byte[]{}, 180)
                                + HashUtils.hash(adInfo.getActionUrl())
                                + StringDecoder2.decode(new byte[]{}, 150));
            }
        });
    }

    /**
     * An inner class, so adInfo, reporter and the receiver fields refer to the enclosing handler.
     */
    public class InstallSuccessReceiver extends BroadcastReceiver {

        public InstallSuccessReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // Needs one of two actions and non-null data. The scheme-specific part of the data is
            // taken as the package name.
            if ((action.equals(StringDecoder.decode(new byte[]{}, 108))
                    || action.equals(StringDecoder.decode(new byte[]{}, 8))) && intent.getData() != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                // Broadcasts for other packages are ignored, and the receiver stays registered for
                // the next one.
                if (TextUtils.equals(adInfo.getPackageName(), packageName)) {
                    AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 29));
                    reporter.report(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                    // After a match both receivers are torn down, so later installs are not
                    // reported until another click registers them again.
                    unregisterInstallReceiver();
                    try {
                        AdClickHandler.this.context.unregisterReceiver(installSuccessReceiver);
                        installSuccessReceiver = null;
                    } catch (IllegalArgumentException e) {
                        AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 58),
                                StringDecoder.decode(new byte[]{}, 137),
                                e);
                    }

                    // For isAA ads a launch is attempted off the receiver's thread. Success is
                    // reported as for processClick, and any failure is reported with the deeplink
                    // failure event.
                    if (adInfo.isAA()) {
                        ThreadUtils.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // adInfo is read again when the task runs, so these checks guard
                                // that later read.
                                if (reporter != null && adInfo != null) {
                                    if (canLaunchDeeplink(adInfo)) {
                                        if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                            reporter.report(
                                                    AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                                        } else {
                                            reporter.report(
                                                    AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                                        }
                                    } else {
                                        reporter.report(
                                                AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                                    }
                                }

                            }
                        });

                    }
                    // Runs for every matching install, not only for isAA ads.
                    logClickUrl();
                }
            }
        }
    }


    /**
     * Maps the install callback events onto report events for the shared adInfo. Paused, retry,
     * error, status and message are forwarded to the delegate when one exists, and the rest only
     * log and report.
     */
    public class DownloadCallback implements InstallCallback {
        public InstallCallback delegate;

        public DownloadCallback(InstallCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInstallStart() {
            AdLogger2.debug(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 53));
            reporter.report(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onInstallPaused(DownloadHelper downloadHelper) {
            AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 122));
            // The popup gets a copy stamped with the current time. If adInfo is null the clone is
            // null and null is passed on.
            BaseAdInfo adInfoClone = cloneInfo(adInfo);
            if (adInfoClone != null) {
                adInfoClone.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupActivator.getInstance().putAdInfo(adInfoClone);

            reporter.report(AdEvent.APP_START_DOWNLOAD, adInfo);
            if (delegate != null) {
                delegate.onInstallPaused(downloadHelper);
            }
        }

        @Override
        public void onInstallProgress(int percent) {
            // Each call logs the percent at error level and reports APP_INSTALL_FAIL.
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 228) + percent);
            reporter.report(AdEvent.APP_INSTALL_FAIL, adInfo);
        }

        @Override
        public void onInstallRetry(DownloadHelper helper) {

            AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 36));
            if (delegate != null) {
                delegate.onInstallRetry(helper);
            }
        }

        @Override
        public void onInstallError(DownloadHelper helper, int errorCode) {
            // Reports nothing itself. It only logs and forwards to the delegate.
            AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 236), new Object[]{});

            if (delegate != null) {
                delegate.onInstallError(helper, errorCode);
            }
        }

        @Override
        public void onInstallSuccess() {
            AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 48));
        }

        @Override
        public void onInstallStatus(DownloadHelper helper, int errorCode) {
            AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 223), new Object[]{});
            // Reports APP_DOWNLOAD_FAIL before forwarding.
            reporter.report(AdEvent.APP_DOWNLOAD_FAIL, adInfo);

            if (delegate != null) {
                delegate.onInstallStatus(helper, errorCode);
            }
        }

        @Override
        public void onInstallMessage(DownloadHelper helper, String message) {
            AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 75), new Object[]{});
            // Reports APP_DOWNLOAD_SUCCESS and forwards before message is checked as a path.
            reporter.report(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);

            if (delegate != null) {
                delegate.onInstallMessage(helper, message);
            }

            // When message is an APK path, install start is reported and installation is started
            // with the handler's application context. Any other message triggers no install.
            if (FileUtils.isApkFile(message)) {
                reporter.report(AdEvent.APP_INSTALL_START, adInfo);
                DeviceInfo.installApk(AdClickHandler.this.context, message);
            }

        }

        @Override
        public void onInstallFailed() {
            AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 36));
            // Reports APP_DOWNLOAD_CANCEL and forwards nothing.
            reporter.report(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }
    }
}
