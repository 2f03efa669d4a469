/*
 * Startup module that ModuleLoader runs through ThreadUtils.runOnMainThread because isAsync is
 * true; its init passes the application to DownloadManager2.initialize.
 */
package app.startup.modules;

import android.app.Application;

import app.download2.DownloadManager2;

public final class ApplicationModule implements Module {

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application app) {
        DownloadManager2.initialize(app);
    }

}
