/*
 * An SdkModule that adds only an activity-result callback.
 */
package app.ads.sdk.base.module.api;

import android.app.Activity;
import android.content.Intent;

public interface ResultHandler extends SdkModule {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
