// Stand-in for the ad SDK's entry point: only its debug switch is called.
package com.miui.zeus.mimo.sdk;

public class MimoSdk {

    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

}
