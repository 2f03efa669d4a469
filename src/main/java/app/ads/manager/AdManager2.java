package app.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.net.ActivityUtils;
import app.log.base.Singleton;

import java.lang.ref.WeakReference;

/**
 * The application's side of the ad layer: takes the application and activity lifecycle (from
 * AppLifecycleImpl) to AdManager, keeps the activity last seen, and tells the game of dismissed ads.
 */
public final class AdManager2 extends Singleton {
    public WeakReference<Activity> topActivity = new WeakReference<>(null);
    public boolean initialized;
    public boolean backgrounded;

    public static AdManager2 getInstance() {
        return (AdManager2) Singleton.getInstance(AdManager2.class);
    }

    public void init() {
        initialized = true;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager.getInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        topActivity = new WeakReference<>(activity);
        AdManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        topActivity = new WeakReference<>(activity);
        AdManager.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        backgrounded = true;
        AdManager.getInstance().activityOnPause(activity);
    }

    public void onActivityDestroy(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
        AdManager.getInstance().activityOnDestroy(activity);
    }

    public Activity findTopActivity() {
        Activity activity = topActivity.get();
        return ActivityUtils.isActivityGone(activity) ? null : activity;
    }

    /** Called when the host window has the focus again: banners hidden while away are shown again. */
    public void checkBackgroundReturn() {
        if (backgrounded) {
            backgrounded = false;
            AdManager.getInstance().revealBanners();
        }
    }

    public void notifyAdFailed(AdController controller) {
        if (controller != null) {
            controller.onDismiss();
        }
    }
}
