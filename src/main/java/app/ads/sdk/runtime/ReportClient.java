package app.ads.sdk.runtime;

import android.app.Application;
import android.content.Context;

public class ReportClient extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdController.onAttachBaseContext(this, base);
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
