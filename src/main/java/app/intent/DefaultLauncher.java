/*
 * Opens an activity from an intent URI, a package name or both, and reports whether a start
 * succeeded. launch builds the intent. launchIntent first tries a copy that IntentResolver pins to
 * one chosen package, then the intent as given. tryStart turns any start failure into false.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.net.AdLogger2;
import ad.reflect.DeviceInfo;
import strings.StringDecoder;
import strings.StringDecoder2;

import java.net.URISyntaxException;

public class DefaultLauncher implements Launcher {

    private static final String TAG_int = StringDecoder.decode(new byte[]{}, 94);

    @Override
    public boolean launch(Context context, String intentUri, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(intentUri)) {
            try {
                intent = Intent.parseUri(intentUri, 0);
                // The parsed intent is limited to browsable activities, loses any explicit
                // component or selector, and carries no URI permission grant flags.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                // A malformed URI is only logged. launch then falls back to the package's launch
                // intent when a usable package name is given.
                AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 234),
                        StringDecoder.decode(new byte[]{}, 195), e);
            }
        }

        // An empty or uninstalled package name is ignored, so the URI intent is then started
        // without a package restriction. getLaunchIntentForPackage can return null, which ends in
        // false.
        if (!TextUtils.isEmpty(packageName) && DeviceInfo.isAppInstalled(context, packageName)) {
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }
        if (intent != null) {
            // Needed because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, intent);
        } else {
            return false;
        }
    }

    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            AdLogger2.error(TAG_int, StringDecoder.decode(new byte[]{}, 113));
            return false;
        }
        boolean ret = false;
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent tmpIntent = new Intent(intent);
            // Pinning works on a copy, so if the chosen package fails to start, the untouched
            // intent still gets a second try.
            IntentResolver.resolvePackage(tmpIntent, context);
            ret = tryStart(tmpIntent, context);
        }
        if (!ret) {
            ret = tryStart(intent, context);
        }
        return ret;
    }

    public final boolean tryStart(Intent intent, Context context) {
        boolean startSuccess = true;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            startSuccess = false;
        }
        return startSuccess;
    }
}
