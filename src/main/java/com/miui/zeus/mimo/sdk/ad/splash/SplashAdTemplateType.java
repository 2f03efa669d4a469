/*
 * Chooses the splash ad layout from the screen orientation. typeOf maps an Activity to one of the
 * two constants, and each constant supplies its own layout resource id, looked up by name through
 * ResourceIds.getIdForTypeG.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

import ad.net.ActivityUtils;
import ad.net.ResourceIds;

public enum SplashAdTemplateType {
    TEMPLATE {
        @Override
        public int getLayoutId() {
            return ResourceIds.getIdForTypeG("mimo_splash_view_ad_template");
        }

        public int getAppElementsTextColor() {
            return Color.parseColor("");
        }
    },
    TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {
            return ResourceIds.getIdForTypeG("mimo_splash_view_ad_template_horizontal");
        }
    };

    public static SplashAdTemplateType typeOf(Activity activity) {
        // A null or gone activity has no configuration to read, so it falls back to the horizontal
        // layout.
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return TEMPLATE_HORIZONTAL;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        // Portrait, square and undefined orientations all take the vertical template; only
        // landscape reaches the horizontal one.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

            return TEMPLATE;
        }
        return TEMPLATE_HORIZONTAL;
    }

    public abstract int getLayoutId();
}
