/*
 * Async startup module that stores the application in AppContextHolder.appContext and then
 * initializes LandingPageSDK with it.
 */
package app.startup.modules;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import app.launch3.AppContextHolder;

public class LandingPageModule implements Module {

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application app) {
        // The holder is filled before the SDK init call, so the context is already set when that
        // call runs.
        AppContextHolder.appContext = app;
        LandingPageSDK.init(app);
    }
}
