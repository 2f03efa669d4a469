package app.ads.sdk.base.module.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module that AdController hands the app's start and activity callbacks to. */
public interface SdkModule {

    void prepare();

    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onStart(Context context);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
