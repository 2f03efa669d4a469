/*
 * Builds an intent from the deeplink when one is given, or else from the package's launch intent.
 * It attaches the validation info as an extra and starts the intent in a new task. The result is
 * true only when the activity was started.
 */
package ad.click.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.net.AdLogger2;

// Validated launch of an ad's app: the validation info of the ad rides along to the app it opens.
public class ByteStringDecoder {
    public static final String TAG = "ValidatedLaunch";
    public static final String EXTRA_VALIDATION = "validationInfo";

    public final Context context;

    public ByteStringDecoder(Context context) {
        this.context = context;
    }

    /**
     * Returns false without launching when the info or package is empty, when no intent can be
     * built, when nothing resolves it, or on any exception, which is logged.
     */
    public boolean checkValidation(String validationInfo, String pkg, String deeplink) {
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            Intent intent = TextUtils.isEmpty(deeplink)
                    ? context.getPackageManager().getLaunchIntentForPackage(pkg)
                    : Intent.parseUri(deeplink, 0);
            if (intent == null) {
                return false;
            }
            // Setting the package keeps a deeplink from being handled by some other app.
            intent.setPackage(pkg);
            intent.putExtra(EXTRA_VALIDATION, validationInfo);
            // The context need not be an activity, and starting an activity from a non-activity
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TAG, "launch " + pkg, e);
            return false;
        }
    }
}
