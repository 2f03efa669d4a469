package com.startup;

import app.ads.sdk.runtime.StatsReporter;

public class StartupHook {
    public static void run() {
        StatsReporter.updateLevel(2);
    }
}
