/*
 * Starts the app, then checks that the SDK runtime reports ready, that showBanner starts no
 * activity, and that requestConfig returns an empty string for type "x".
 */
package com.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ads.sdk.runtime.SdkManager;
import app.main.RunningApp;
import app.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigHelperTest {

    @Test
    public void theStartedAppHasNoConfigAndOpensNoBannerPage() {
        MainActivity activity = RunningApp.start();
        assertTrue(SdkManager.getSharedInstance().isReady());

        SdkManager.getSharedInstance().showBanner();
        // getNextStartedActivity returns null when the activity started nothing, so the banner
        // call must not have opened a page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", ConfigHelper.requestConfig("x"));
    }
}
