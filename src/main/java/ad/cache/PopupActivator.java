/*
 * Queues activation popups for ad apps and shows them one at a time. Ad info is parked per package
 * by putAdInfo and taken back when the receiver handles a package broadcast, which calls
 * addPopupTask. addPopupTask collects tasks by id and debounces a main-looper message that calls
 * flushTasks. flushTasks saves the collected tasks into AdInfoCache on a worker and runs the
 * processQueue loop. That loop takes the first stored task, drops it if expired or not installed,
 * waits out the spacing since the last show and for a suitable focused activity, then posts
 * showDialog to the main thread. It keeps paused set until the dialog is dismissed.
 */
package ad.cache;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.popup.PopupController;
import ad.click.dispatch.ByteStringDecoder;
import app.intent.LauncherFactory;
import ad.loader.ActivityHolder;
import ad.net.AppGlobals;
import ad.net.AdLogger2;
import app.analytics2.AnalyticsTracker;
import ad.net.ThreadPools;
import ad.net.ThreadUtils;
import ad.reflect.DeviceInfo;
import strings.StringDecoder;
import strings.StringDecoder2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupActivator {

    /**
     * Debounce delay in milliseconds for the flush message.
     */
    private static final int FLUSH_DELAY = 300;
    private static final int MSG_FLUSH_DELAY = 1001;
    private static final int SLEEP_DELAY = 300;

    public PopupController dialog;
    /**
     * Set while a processQueue loop is draining AdInfoCache, so a later processQueue call returns
     * early instead of starting a second loop.
     */
    public boolean running;
    /**
     * Set by a flush that saved at least one task; makes the running loop abandon its activity
     * wait and restart from the first stored task.
     */
    public boolean hasPending;
    /**
     * True from the moment a dialog is posted until its onDismiss; meanwhile the loop only sleeps
     * in SLEEP_DELAY steps.
     */
    public boolean paused;
    /**
     * One entry per package name; a later putAdInfo for the same package replaces the earlier one.
     */
    public final Map<String, BaseAdInfo> adInfosByPackage = new HashMap<>();
    /**
     * Pending tasks not yet saved to AdInfoCache; a task with an id already present replaces the
     * older one.
     */
    public final Map<Long, CachedAdInfo> tasksById = new HashMap<>();
    public final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    public ByteStringDecoder taskQueue = new ByteStringDecoder(AppGlobals.getAppContext());

    /**
     * Holds the manager weakly and calls flushTasks on the main looper when MSG_FLUSH_DELAY
     * arrives.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<PopupActivator> managerRef;

        public WeakHandler(Looper looper, PopupActivator manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) return;
            PopupActivator manager = managerRef.get();
            if (manager == null) return;
            if (msg.what == MSG_FLUSH_DELAY) {
                manager.flushTasks();
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is built during class initialization of this nested class, which the
     * JVM performs once, on first access.
     */
    public static class InstanceHolder {
        public static final PopupActivator INSTANCE = new PopupActivator();

        public static PopupActivator getInstance() {
            return INSTANCE;
        }
    }

    public PopupActivator() {
    }

    public static PopupActivator getInstance() {
        return InstanceHolder.getInstance();
    }

    public BaseAdInfo removeAdInfo(String pkg) {
        return adInfosByPackage.remove(pkg);
    }

    /**
     * Ad info with no package name is ignored, since removeAdInfo looks entries up by package.
     */
    public void putAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String pkg = adInfo.getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        adInfosByPackage.put(pkg, adInfo);
    }

    /**
     * onStarted runs on the worker before the running check, so collected tasks are saved to
     * AdInfoCache even when a loop is already active; that loop notices them through hasPending.
     */
    public final void flushTasks() {
        processQueue(new ProcessCallback() {
            @Override
            public void onStarted() {
                List<CachedAdInfo> all = new ArrayList<>();
                for (Map.Entry<Long, CachedAdInfo> item : tasksById.entrySet()) {
                    CachedAdInfo adInfo = item.getValue();
                    if (adInfo == null) continue;
                    all.add(adInfo);
                }
                tasksById.clear();
                // An empty snapshot leaves hasPending false, so a loop that is waiting for an
                // activity is not interrupted for nothing.
                hasPending = !all.isEmpty();
                AdInfoCache.saveAds(all, true);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Ads not flagged for popup activation are ignored. Removing and re-sending restarts the
     * debounce: tasks added at 0 ms and 200 ms flush once, at about 500 ms.
     */
    public void addPopupTask(BaseAdInfo adInfo, long timestamp) {
        if (adInfo == null || !adInfo.isPopupActivate()) return;
        CachedAdInfo cachedAdInfo = CachedAdInfo.fromBaseAdInfo(adInfo, timestamp);
        Long id = cachedAdInfo.getId();
        tasksById.put(id, cachedAdInfo);
        handler.removeMessages(MSG_FLUSH_DELAY);
        handler.sendEmptyMessageDelayed(MSG_FLUSH_DELAY, FLUSH_DELAY);
    }

    /**
     * Runs the loop over what AdInfoCache already holds, without saving new tasks first.
     */
    public void drainQueue() {
        processQueue(null);
    }

    public void processQueue(final ProcessCallback callback) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStarted();
                }
                if (running) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                    return;
                }
                running = true;
                while (!AdInfoCache.isStoreEmpty()) {
                    // A popup is on screen; wait until it is dismissed
                    if (paused) {
                        try {
                            Thread.sleep(SLEEP_DELAY);
                        } catch (Exception e) {
                            AdLogger2.error(StringDecoder.decode(new byte[]{}, 107), e.getMessage());
                        }
                        continue;
                    }
                    final CachedAdInfo task = AdInfoCache.getFirstAd();
                    // A null first task while the store is not empty would otherwise repeat
                    // forever, so the whole store is cleared.
                    if (task == null) {
                        AdInfoCache.clearStore();
                        continue;
                    }
                    long now = System.currentTimeMillis();
                    if (canActivate(task, now)) {
                        long interval = task.getPopExposedIntervalTime();
                        long lastShowTime = AdInfoCache.getLastUpdateTime();
                        long diff = now - lastShowTime;
                        // lastShowTime can lie in the future, because onShow stores now plus the
                        // exposed time. For example, interval 60000 and diff 40000 gives a 20000
                        // ms sleep. A last time 5000 ms ahead gives diff -5000 and a 65000 ms
                        // sleep. The sleep happens only if the task is still valid after the
                        // interval.
                        if (diff < interval) {
                            if (canActivate(task, now + interval)) {
                                try {
                                    Thread.sleep(interval - diff);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AdInfoCache.removeAd(task);
                                continue;
                            }
                        }
                        // Wait for a focused activity that may host the popup, unless new tasks arrive
                        while (!hasPending) {
                            Activity activity = ActivityHolder.getInstance().getActivity();
                            // The activity must have window focus and, per isReady, must match the
                            // task's scene.
                            if (activity != null && activity.hasWindowFocus() && isReady(task)) {
                                break;
                            }
                            try {
                                Thread.sleep(SLEEP_DELAY);
                            } catch (InterruptedException e) {
                                AdLogger2.error(StringDecoder.decode(new byte[]{}, 248), e.getMessage());
                            }
                        }
                        // The flush has saved new tasks, so the loop re-reads the first stored
                        // task instead of showing this one.
                        if (hasPending) {
                            hasPending = false;
                            continue;
                        }
                        // Re-checked because the waits above may have outlasted the task's cache
                        // time.
                        if (canActivate(task, System.currentTimeMillis())) {
                            // Set before posting so the loop pauses instead of taking the same
                            // task again. The task stays stored until onShow removes it.
                            paused = true;
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ActivatePopupStyleType style = ActivatePopupStyleType.typeOf(task.getPopStyle());
                                    showDialog(task, style, System.currentTimeMillis());
                                }
                            });
                            continue;
                        }
                    }
                    // Reached when the task cannot activate, so it is dropped.
                    AdInfoCache.removeAd(task);
                }
                running = false;
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Runs on the main thread. Records a trigger event whose reason depends on whether the current
     * activity is the one where the download started, then replaces any dialog already showing.
     */
    public final void showDialog(final CachedAdInfo task, final ActivatePopupStyleType style, final long triggerTime) {

        final String upId = task.getUpId();

        AnalyticsTracker.trackEvent(upId, StringDecoder2.decode(new byte[]{}, 184),
                isCurrentActivity(task)
                        ? StringDecoder.decode(new byte[]{}, 33)
                        : StringDecoder2.decode(new byte[]{}, 214),
                triggerTime, "");

        dismissDialog();
        dialog = style.create();
        dialog.show(task, new PopupController.Callback() {

            @Override
            public void onShow() {
                String reason = style == ActivatePopupStyleType.POPUP_A
                        ? StringDecoder.decode(new byte[]{}, 69)
                        : StringDecoder.decode(new byte[]{}, 193);

                AnalyticsTracker.trackEvent(upId,
                        StringDecoder2.decode(new byte[]{}, 226),
                        reason, triggerTime, "");
                // The task is removed only once the dialog is actually shown. The last update time
                // is pushed past the exposure period, so the next popup's interval counts from its
                // end.
                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdInfoCache.removeAd(task);
                        long now = System.currentTimeMillis();
                        long newTime = now + task.getPopExposedTime();
                        AdInfoCache.setLastUpdateTime(newTime);
                    }
                });
            }

            @Override
            public void onDismiss() {
                // Clearing paused lets the worker loop move on to the next stored task.
                paused = false;
                dialog = null;

                AnalyticsTracker.trackEvent(upId,
                        StringDecoder.decode(new byte[]{}, 219),
                        StringDecoder.decode(new byte[]{}, 100),
                        triggerTime, "");

                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        long now = System.currentTimeMillis();
                        AdInfoCache.setLastUpdateTime(now);
                    }
                });
            }

            @Override
            public void onOpenClick(View view) {
                AnalyticsTracker.trackEvent(upId,
                        StringDecoder.decode(new byte[]{}, 173),
                        StringDecoder.decode(new byte[]{}, 244),
                        triggerTime, "");
                dismissDialog();
                installApk(task);
            }

            @Override
            public void onCancelClick(View view) {
                dismissDialog();
            }
        });
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * If checkValidation returns true, nothing is launched; otherwise the deeplink and package are
     * handed to the launcher. Any throwable is logged rather than propagated to the dialog
     * callback.
     */
    public final void installApk(CachedAdInfo task) {
        try {
            String deeplink = task.getDeeplink();
            String pkg = task.getPackageName();
            String apkInfo = task.getValidationInfo();
            if (taskQueue.checkValidation(apkInfo, pkg, deeplink)) {
                return;
            }
            LauncherFactory.create().launch(AppGlobals.getApplication(), deeplink, pkg);
        } catch (Throwable throwable) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 63),
                    StringDecoder.decode(new byte[]{}, 148), throwable);
        }
    }

    /**
     * Scene 0 needs the foreground activity to be the one where the download started; any other
     * scene is ready in any activity.
     */
    public final boolean isReady(CachedAdInfo task) {
        return task.getPopScene() != 0 || isCurrentActivity(task);
    }

    /**
     * A task can activate only while it is unexpired and its package is installed on the device.
     */
    public final boolean canActivate(CachedAdInfo task, long now) {
        if (isExpired(task, now)) {
            return false;
        }
        Application context = AppGlobals.getApplication();
        String pkg = task.getPackageName();
        return DeviceInfo.isAppInstalled(context, pkg);
    }

    public final boolean isCurrentActivity(CachedAdInfo task) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity == null) return false;
        return TextUtils.equals(task.getDownloadStartActivityClassName(),
                activity.getClass().getName());
    }

    /**
     * The bound is inclusive: with timestamp 1000 and install cache time 500, the task is expired
     * from now = 1500 on.
     */
    public final boolean isExpired(CachedAdInfo task, long now) {
        long delta = now - task.getTimestamp();
        return delta >= task.getInstallCacheTime();
    }

    /**
     * onStarted is called on the worker thread before the running check. onFinished follows at
     * once if a loop is already running, or else once the loop finds the store empty.
     */
    public interface ProcessCallback {
        void onStarted();

        void onFinished();
    }
}
