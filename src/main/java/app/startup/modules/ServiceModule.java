/*
 * Async startup module whose init registers the application with the ActivityTracker singleton.
 */
package app.startup.modules;

import android.app.Application;

import ad.loader.ActivityTracker;

public class ServiceModule implements Module {

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application app) {
        ActivityTracker.getInstance().register(app);
    }
}
