/*
 * Builds the header of a report as a JSONObject with these fields: package name and version from
 * ReportManager's context when one is set, device brand, model and SDK level, whether TimeSync has
 * synced, and an empty events array under KEY_EVENTS for the caller to fill.
 */
package app.config.remote;

import android.content.Context;
import android.os.Build;

import app.cache.util.TimeSync;
import app.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {
    /**
     * The key name is resolved once, when the class loads.
     */
    public static final String KEY_EVENTS = StringDecoder.decode(new byte[0], 92);

    public static ReportBuilder instance;

    public static synchronized ReportBuilder getInstance() {
        if (instance == null) {
            instance = new ReportBuilder();
        }
        return instance;
    }

    public JSONObject buildReport() throws JSONException {
        JSONObject report = new JSONObject();
        Context context = ReportManager.getInstance().context;
        // Without a context, the package and version fields are left out entirely.
        if (context != null) {
            report.put("package", context.getPackageName());
            try {
                report.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                report.put("version", "");
            }
        }
        report.put("brand", Build.BRAND);
        report.put("model", Build.MODEL);
        report.put("sdk_int", Build.VERSION.SDK_INT);
        // Records the flag as it stands at build time; a sync that finishes later is not
        // reflected.
        report.put("synced", TimeSync.getInstance().synced);
        report.put(KEY_EVENTS, new JSONArray());
        return report;
    }
}
