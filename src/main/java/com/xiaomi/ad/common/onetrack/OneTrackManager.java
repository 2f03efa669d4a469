/*
 * Lazily created, process-wide wrapper around the OneTrack analytics client. init must run before
 * trackEvent, because it creates the oneTrack instance that trackEvent uses; calling trackEvent
 * first throws NullPointerException. init enables network access, configures SDK mode with a
 * channel and an app id, marks the privacy policy as accepted, and copies debug mode from
 * AdController.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import adsdk.control.core.config.AdController;

import stringprotect.runtime.codec.internal.decode.StringDecoder;
import stringprotect.runtime.codec.internal.decode.StringDecoder2;

import java.util.Map;

public class OneTrackManager {
    /**
     * Marked volatile so that double-checked locking in getInstance publishes a fully built
     * manager to other threads.
     */
    public static volatile OneTrackManager instance;
    public OneTrack oneTrack;

    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two managers.
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(StringDecoder2.decode(new byte[]{}, 168))
                .setAutoTrackActivityAction(false)
                .setAppId(StringDecoder.decode(new byte[]{}, 62))
                .build();
        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        // Debug mode is read from AdController only at init, so later changes there are not picked
        // up by this code.
        OneTrack.setDebugMode(AdController.getInstance().debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 224));
    }

    /**
     * The event map is passed to OneTrack unchanged, and the event name is then logged after a
     * decoded prefix.
     */
    public void trackEvent(String event, Map<String, Object> eventMap) {
        oneTrack.track(event, eventMap);
        String eventStr = StringDecoder.decode(new byte[]{}, 181) + event;
        MLog.i(StringDecoder.decode(new byte[]{}, 81), eventStr);
    }
}
