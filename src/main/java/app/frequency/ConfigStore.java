/*
 * Keeps one lazily created shared store with the latest config array and the source number it came
 * from. applyConfig keeps the previous array and source when handed null, but marks the store
 * initialized either way.
 */
package app.frequency;

import org.json.JSONArray;

public class ConfigStore {

    private static volatile ConfigStore instance;

    public JSONArray config = new JSONArray();
    public int source;
    public volatile boolean initialized;

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    public synchronized void applyConfig(JSONArray array, int source) {
        if (array != null) {
            config = array;
            this.source = source;
        }
        setInitialized(true);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
