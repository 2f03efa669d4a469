/*
 * Singleton settings for the promotion layer. loadConfig reads the debuggable flag and copies
 * every manifest meta-data entry into params as a string, then derives apiKey, bannerEnabled,
 * pageLimit and layoutMode from it. The getters return those derived fields, so they hold defaults
 * until loadConfig runs. setupFullscreen and createView are view helpers that read no settings.
 */
package app.promo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;

import app.cache.util.AppLog;

/**
 * The app's own settings for the promotion layer, read from the manifest's meta-data.
 */
public class PromoConfig {

    public static PromoConfig instance;

    public final HashMap<String, String> params = new HashMap<>();
    public String apiKey = "";
    public int layoutMode = 0;
    public int pageLimit = 0;
    public boolean bannerEnabled = false;
    public boolean debugMode = false;
    public boolean adEnabled = false;

    public static synchronized PromoConfig getInstance() {
        if (instance == null) {
            instance = new PromoConfig();
        }
        return instance;
    }

    public void loadConfig(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Debug mode follows the app's FLAG_DEBUGGABLE bit, not a meta-data key.
        debugMode = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    // String.valueOf turns every meta-data type into text, e.g. the integer 20
                    // becomes "20" and the boolean true becomes "true".
                    params.put(key, String.valueOf(meta.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logException("PromoConfig", "no meta-data", e);
        }
        // getParam returns an empty string for a missing key, so apiKey is never null.
        apiKey = getParam("api_key");
        // Only the exact text true enables the banner; "True" or "1" do not.
        bannerEnabled = "true".equals(getParam("banner_enabled"));
        try {
            // A missing or non-numeric page_limit makes parseInt throw, which leaves the previous
            // value in place (0 on first load).
            pageLimit = Integer.parseInt(getParam("page_limit"));
        } catch (NumberFormatException ignored) {
        }
        // layout_mode changes only when the key is present: "1" gives 1 and any other value gives
        // 0. When the key is absent, the previous mode stays.
        if (params.containsKey("layout_mode")) {
            layoutMode = "1".equals(getParam("layout_mode")) ? 1 : 0;
        }
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getApiKey() {
        return apiKey;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    public void setupFullscreen(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar. Immersive sticky lets a swipe show the bars
        // briefly without leaving fullscreen, and LAYOUT_STABLE keeps the layout from jumping when
        // they appear.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Returns null for a null activity; otherwise returns a black FrameLayout that, when clickable
     * is true, consumes touches so they do not reach views behind it.
     */
    public View createView(Activity activity, boolean clickable) {
        if (activity == null) {
            return null;
        }
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setClickable(clickable);
        return view;
    }
}
