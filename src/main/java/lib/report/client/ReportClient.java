/*
 * Singleton whose synchronized getInstance creates the client on the first call; each client owns
 * one ConfigManager.
 */
package lib.report.client;

public class ReportClient {
    public static ReportClient instance;

    public ConfigManager manager = new ConfigManager();

    public static synchronized ReportClient getInstance() {
        if (instance == null) {
            instance = new ReportClient();
        }
        return instance;
    }

    public ConfigManager getManager() {
        return manager;
    }
}
