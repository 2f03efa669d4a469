/*
 * Keeps one DownloadHelper per ad action url in a shared map and hands it out through
 * getOrCreateTask.
 */
package ad.install.control;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.HashMap;

// One APK download per ad action url; a running one is reused with the newest callback.
public class AdInstallManager {
    /**
     * Entries are never removed, so a finished helper stays until a new request for the same url
     * replaces it.
     */
    public final HashMap<String, DownloadHelper> tasks = new HashMap<>();

    public static class Holder {
        public static final AdInstallManager INSTANCE = new AdInstallManager();
    }

    public static AdInstallManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Synchronized, so two callers asking for the same url at once cannot both start a download.
     */
    public synchronized DownloadHelper getOrCreateTask(Context context, BaseAdInfo adInfo, InstallCallback callback) {
        String key = adInfo.getActionUrl();
        DownloadHelper helper = tasks.get(key);
        // A finished or failed helper is no longer active, so asking again starts a new download
        // and replaces the map entry.
        if (helper != null && helper.active) {
            helper.callback = callback;
            return helper;
        }
        helper = new DownloadHelper(context, adInfo, callback);
        tasks.put(key, helper);
        helper.start();
        return helper;
    }
}
