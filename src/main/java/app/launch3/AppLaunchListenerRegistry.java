/*
 * Lazily creates one shared registry and keeps its launch listeners in a copy-on-write list, so
 * callers can iterate while other threads add or remove listeners.
 */
package app.launch3;

import com.miui.zeus.landingpage.sdk.OnAppLaunchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 负责管理 {@link OnAppLaunchListener}
 */
public class AppLaunchListenerRegistry {

    public static AppLaunchListenerRegistry instance;

    /**
     * Each add or remove copies the backing array, so an iterator works on a snapshot without
     * locking.
     */
    public List<OnAppLaunchListener> listeners = new CopyOnWriteArrayList<>();

    public static AppLaunchListenerRegistry getInstance() {

        if (instance == null) {
            synchronized (AppLaunchListenerRegistry.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new AppLaunchListenerRegistry();
                }
            }
        }

        return instance;

    }




}
