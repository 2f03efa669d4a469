/*
 * Holds the ConfigManager taken from the ReportClient singleton, fetched once during construction;
 * the Context argument is not used.
 */
package app.download.core;

import android.content.Context;

import lib.report.client.ConfigManager;
import lib.report.client.ReportClient;

public class ConfigLoader {
    public ConfigManager manager;

    public ConfigLoader(Context context) {
        initManager();
    }
    public void initManager() {
        this.manager = ReportClient.getInstance().getManager();
    }
}
