package com.startup;

import app.config.remote.ReportManager;

public class StartupHook {
    public static void run() {
        ReportManager.getInstance().recordFirstLaunch();
    }
}
