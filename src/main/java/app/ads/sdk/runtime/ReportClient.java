/*
 * Application subclass that hands the base context to AdController right after the framework
 * attaches it, then tells AdController once the application has been created.
 */
package app.ads.sdk.runtime;

import android.app.Application;
import android.content.Context;

import app.ads.sdk.core.runtime.AdController;

public class ReportClient extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdController.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdController.onApplicationCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
