/*
 * An SdkModule that adds callbacks for activity results and new intents.
 */
package app.ads.sdk.base.module.api;

import android.app.Activity;
import android.content.Intent;

public interface ActivityDelegate extends SdkModule {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
