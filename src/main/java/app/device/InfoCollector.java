package app.device;

import android.content.Context;
import android.content.res.Configuration;

import ad.net.AdLogger2;

import org.json.JSONObject;

// The context part of an ad request: the ad type asked for and how the screen is held.
public class InfoCollector {
    public static final String TAG = "InfoCollector";

    public static Object collect(Context context, String tag) {
        JSONObject info = new JSONObject();
        try {
            info.put("adType", tag);
            info.put("orientation", context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            info.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TAG, "collect", e);
        }
        return info;
    }
}
