/*
 * Drains stored events in batches, but only after canUpload allows it. Each round purges expired
 * events, fetches a batch and splits the records by HttpUtil.checkRedirects on their event id. For
 * matching records, the getType values are deleted from the store; for the rest, the getType
 * values are marked uploaded. Rounds stop on an empty batch, when isFinish is set, or after a
 * fixed count, and any Throwable is only logged.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.UploadSwitch;
import com.xiaomi.onetrack.storage.EventStore;
import com.xiaomi.onetrack.storage.upload.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.codec.impl.PrimaryDecoder;
import obfuscation.strings.runtime.codec.impl.SecondaryDecoder;

import java.util.ArrayList;

/**
 *  事件上传
 */
public class EventUploader {

    private static final String TAG = null;

    /**
     * 执行上传动作
     */
    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }

            Logger2.log(SecondaryDecoder.decode(new byte[]{}, 230), PrimaryDecoder.decode(new byte[]{}, 235));

            // The bound is inclusive, so a call processes at most 21 batches; a store that never
            // sets isFinish is left after round 20.
            for (int i = 0; i <= 20; i++) {
                EventStore.getInstance().cleanExpired();

                EventBatch result = EventStore.getInstance().queryEvents();
                // A null batch, a null list or an empty list each end the loop, so an exhausted
                // store is not queried again in this call.
                if (result == null || result.events == null || result.events.size() <= 0) {
                    Logger2.log(PrimaryDecoder.decode(new byte[]{}, 112), PrimaryDecoder.decode(new byte[]{}, 178));
                    break;
                }

                // These lists collect getType values rather than event ids, and those values are
                // what deleteEvents and markUploaded receive.
                ArrayList<Integer> uploadTypes = new ArrayList<>();
                ArrayList<Integer> redirectTypes = new ArrayList<>();
                for (EventRecord event : result.events) {
                    boolean isRedirect = HttpUtil.checkRedirects(event.getEventId());
                    int eventId = event.getType();
                    if (isRedirect) {
                        redirectTypes.add(eventId);
                    } else {
                        uploadTypes.add(eventId);
                    }
                }
                if (redirectTypes.size() > 0) {
                    EventStore.getInstance().deleteEvents(redirectTypes);
                }
                if (uploadTypes.size() > 0) {
                    EventStore.getInstance().markUploaded(uploadTypes);
                }

                if (result.isFinish) {
                    Logger2.log(SecondaryDecoder.decode(new byte[]{}, 155), PrimaryDecoder.decode(new byte[]{}, 19));
                    break;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps failures from the store or the redirect check away from the
            // handler thread that invokes this method.
            Logger2.log(SecondaryDecoder.decode(new byte[]{}, 1), SecondaryDecoder.decode(new byte[]{}, 55) + e.getMessage());
        }
    }

    /**
     * Uploading is allowed only when the feature switch is off, UploadSwitch is on and the store
     * holds at least one event. Each failed check logs and returns false.
     */
    private static boolean canUpload() {
        if (FeatureSwitch.isEnabled(PrimaryDecoder.decode(new byte[]{}, 95))) {
            Logger2.log(SecondaryDecoder.decode(new byte[]{}, 231), SecondaryDecoder.decode(new byte[]{}, 227));
            return false;
        }
        if (!UploadSwitch.isEnabled()) {
            Logger2.log(SecondaryDecoder.decode(new byte[]{}, 86), PrimaryDecoder.decode(new byte[]{}, 208));
            return false;
        }
        if (0 == EventStore.getInstance().getCount()) {
            Logger2.log(SecondaryDecoder.decode(new byte[]{}, 116), SecondaryDecoder.decode(new byte[]{}, 193));
            return false;
        }
        return true;
    }

}
