/*
 * Static checks for uploading. isReadyToUpload needs both tokens non-empty and a feature switch
 * off, isUploadAllowed defers to UploadSwitch, and getIntervalByType picks an interval per type
 * from fetched config. An enabled flag is read and written under the class lock.
 */
package com.xiaomi.onetrack.storage2;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.TokenManager;
import com.xiaomi.onetrack.http.UploadSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.FeatureSwitch;

import stringguard.runtime.core.codec.text.StringDecoder;
import stringguard.runtime.core.codec.text.StringDecoder2;

public class UploadConfig {
    private static String TAG = StringDecoder.decode(new byte[]{}, 199);
    private static volatile boolean enabled = false;
    private static volatile boolean uploadAllowed = true;

    public static boolean isReadyToUpload() {
        boolean ready = false;
        try {
            String[] tokens = TokenManager.getInstance().getTokens();
            // This reads entries 0 and 1, so an array shorter than two, or a null from getTokens,
            // lands in the catch and leaves ready false.
            boolean hasTokens = !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1]);
            boolean blocked = FeatureSwitch.isEnabled(TAG);
            if (hasTokens && !blocked) {
                ready = true;
            }
        } catch (Exception e) {
            Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 179), e);
        }
        return ready;
    }

    public static synchronized boolean getEnabled() {
        return enabled;
    }

    public static boolean isUploadAllowed() {
        return UploadSwitch.isEnabled();
    }

    public static int getIntervalByType(int i) {
        // In debug mode the method returns 0 without consulting config.
        if (Logger2.debugEnabled) {
            Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 106));
            return 0;
        }
        int interval = 60000;
        try {
            // The list is indexed at i + 1, so type 0 reads entry 1; if the lookup or cast fails,
            // the 60000 default is kept.
            interval = ((Integer) ConfigFetcher.getSampleRates().get(i + 1)).intValue();
        } catch (Exception unused) {
        }
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 228) + interval);
        return interval;
    }

    public static synchronized void setEnabled(boolean z) {
        enabled = z;
    }
}
