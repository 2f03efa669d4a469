/*
 * Holds two page addresses in a lazily made singleton and opens either one through
 * MessageLauncher. It passes an empty third argument and the page limit as text.
 */
package app.config;

import android.app.Activity;

import app.launch2.MessageLauncher;

/** The pages the remote config names: a fallback page and a secondary one. */
public final class RemoteConfig {

    public static RemoteConfig instance;

    /**
     * Both are empty until assigned, and opening one in that state passes an empty page.
     */
    public String fallbackPage = "";
    public String secondaryPage = "";

    public static synchronized RemoteConfig obtain() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void openFallbackPage(Activity activity, int pageLimit) {
        // For example, a pageLimit of 3 is sent as "3".
        MessageLauncher.obtain().openPage(activity, fallbackPage, "", String.valueOf(pageLimit));
    }

    public void openSecondaryPage(Activity activity, int pageLimit) {
        MessageLauncher.obtain().openPage(activity, secondaryPage, "", String.valueOf(pageLimit));
    }
}
