/*
 * Reacts to a broadcast whose data URI names a package by taking the stored ad info for that
 * package out of the PopupActivator singleton. If the ad's download began no more than MAX_AGE_MS
 * ago, it queues a popup task for it, stamped with the current time.
 */
package ad.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.net.AdLogger2;
import ad.net.TimeUtils;
import strings.StringDecoder2;

public class PackageInstallReceiver extends BroadcastReceiver {
    public static final long MAX_AGE_MS = TimeUtils.HOUR_MILLIS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // For a URI such as "package:com.example.app", the scheme-specific part is
        // "com.example.app".
        String pkg = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        AdLogger2.info(StringDecoder2.decode(new byte[]{}, 116), pkg);
        // Removing the entry rather than reading it means a repeated broadcast for the same
        // package finds nothing and queues no second task.
        BaseAdInfo adInfo = PopupActivator.getInstance().removeAdInfo(pkg);
        if (adInfo == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long delta = now - adInfo.getDownloadStartTime();
        if (delta > MAX_AGE_MS) {
            return;
        }
        PopupActivator.getInstance().addPopupTask(adInfo, now);
    }
}
