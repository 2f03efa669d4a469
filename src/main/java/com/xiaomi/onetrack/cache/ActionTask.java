/*
 * Reacts to a broadcast Intent whose action equals either of two configured action strings. On a
 * match it logs, asks EventUploader to send with a priority chosen from the action, and requests
 * an upload from UploadScheduler. Any other action does nothing.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import protection.strings.decoder.runtime.codec.StringDecoder;
import protection.strings.decoder.runtime.codec.StringDecoder2;

public class ActionTask implements Runnable {
    public final Intent intent;
    public final CacheHub dispatcher;

    public ActionTask(CacheHub dispatcher, Intent intent) {
        this.dispatcher = dispatcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 85))
                || action.equals(StringDecoder.decode(new byte[]{}, 170))) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 36));
            // Priority is 0 only when the action equals this string; every other matching action
            // gets 2.
            int priority = action.equals(StringDecoder.decode(new byte[]{}, 133)) ? 0 : 2;
            EventUploader.getInstance().sendMessage(priority, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
