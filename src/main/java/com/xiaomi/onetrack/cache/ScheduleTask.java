/*
 * Starts the scheduler's asynchronous initialisation, then, if UploadSwitch reports uploading
 * enabled, posts one delayed message for each upload type 0, 1 and 2 through the scheduler held by
 * the given NetworkReceiver, each delayed by that type's configured interval.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.http.UploadSwitch;
import com.xiaomi.onetrack.storage2.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;

import strings.obf.obf.codec.codec.StringDecoder;
import strings.obf.obf.codec.codec.StringDecoder2;

public class ScheduleTask implements Runnable {
    public final NetworkReceiver receiver;

    public ScheduleTask(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.scheduler.startAsync();

        try {
            // 再次检查状态
            boolean enabled = UploadSwitch.isEnabled();
            Logger2.log(StringDecoder.decode(new byte[]{47, 89, 51, 104, 106, 117, 43, 76, 51, 55, 98, 98, 118, 115, 119, 61, 10}, 168),
                    StringDecoder2.decode(new byte[]{}, 139) + enabled);

            if (enabled) {
                for (int type : new int[]{0, 1, 2}) {
                    final int interval = UploadConfig.getIntervalByType(type);
                    // Types with a message already queued are left alone, so an existing timer is
                    // not pushed later.
                    if (!receiver.scheduler.hasMessages(type)) {
                        receiver.scheduler.sendEmptyMessageDelayed(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; the initialisation submitted above has already
            // been handed off.
            Logger2.log(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 159) + e);
        }
    }
}
