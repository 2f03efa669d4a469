package lib.startup.tasks.entry;

import android.app.Application;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

/** The ad SDK's first init at start-up: its event tracking. */
public final class EarlyInitializer {

    public static void initialize(Application app) {
        OneTrackManager.getInstance().init(app);
    }
}
