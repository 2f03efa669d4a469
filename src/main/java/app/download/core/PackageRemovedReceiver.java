/*
 * Holds one BroadcastReceiver that, for a single matching action, reads the package name from the
 * intent's data URI and removes that entry from DownloadManager2's infoMap. The static instance is
 * created and registered inside DownloadManager2.addListener.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import lib.guard.strings.codec.impl.StringDecoder;

public class PackageRemovedReceiver {
    public static PackageRemovedReceiver instance = null;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent protected_intent) {
            if (protected_intent == null) {
                return;
            }
            String action = protected_intent.getAction();
            // A null intent, any other action, missing data or an empty package name ends the call
            // with nothing changed.
            if (!TextUtils.equals(StringDecoder.decode(new byte[]{}, 106), action)) {
                return;
            }
            Uri data = protected_intent.getData();
            if (data == null) {
                return;
            }
            // For a package URI the scheme-specific part is the bare package name.
            String packageName = data.getSchemeSpecificPart();
            if (!TextUtils.isEmpty(packageName)) {
                DownloadManager2.getInstance().infoMap.remove(packageName);
            }
        }
    };
}
