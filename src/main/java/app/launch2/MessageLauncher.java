/*
 * Opens a URL by firing an ACTION_VIEW intent through a lazily created shared instance. launch
 * passes its tag as the URL with an empty channel, and openPage logs the URL and channel before
 * acting.
 */
package app.launch2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.cache.util.AppLog;

/** Opens a message page (a URL) in the app that shows it. */
public final class MessageLauncher {

    public static MessageLauncher instance;

    public static synchronized MessageLauncher obtain() {
        if (instance == null) {
            instance = new MessageLauncher();
        }
        return instance;
    }

    public void openPage(Context context, String url, String script, String channel) {
        AppLog.logTrace("MessageLauncher", "page " + url + " " + channel);
        // A null context or an empty URL is ignored, after the trace has already been logged.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context has no task to start the new activity in, so without NEW_TASK
        // startActivity rejects the intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.logException("MessageLauncher", "no app for " + url, e);
        }
    }

    public void launch(Activity activity, String tag) {
        openPage(activity, tag, "", "");
    }
}
