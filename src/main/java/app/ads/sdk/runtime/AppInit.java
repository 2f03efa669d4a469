package app.ads.sdk.runtime;

import android.app.Activity;
import android.content.Intent;

import app.ads.sdk.core.runtime.AdController;
import app.ads.sdk.core.runtime.InitConfig;
import app.promo.ui.PromoConfig;

/**
 * The host activity's side of AdController. Resume and pause reach AdController through the
 * application's activity callbacks, so only what those cannot do is handed on here.
 */
public final class AppInit {

    public static void onCreate(Activity activity) {
        AdController.initialize(activity, new InitConfig(PromoConfig.getInstance().isDebugMode(), true));
        // The created callback came before initialize enabled AdController.
        AdController.onActivityCreated(activity);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdController.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        AdController.onNewIntent(activity, intent);
    }
}
