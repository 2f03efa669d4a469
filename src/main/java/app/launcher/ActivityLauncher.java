/*
 * Opens SettingsActivity from any Context; the NEW_TASK flag lets a non-activity context, such as
 * an application context, start it.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;

import com.v.config.SettingsActivity;

public class ActivityLauncher {

    public static boolean launched = false;

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
