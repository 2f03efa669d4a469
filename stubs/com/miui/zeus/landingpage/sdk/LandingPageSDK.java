// Stand-in for the landing-page SDK's entry point: init and the debug switch hold no work here.
package com.miui.zeus.landingpage.sdk;

import android.app.Application;

public class LandingPageSDK {

    private static Application application;
    private static boolean debugOn;

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
