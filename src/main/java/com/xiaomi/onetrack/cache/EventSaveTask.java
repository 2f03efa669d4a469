/*
 * Background job that stores one event. It saves the event through EventCache, posts it to
 * EventStore, logs its source and extras, then asks EventUploader to send with the event's own
 * priority. An exception at any step is logged and skips the steps after it.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.event3.EventBuilder;
import com.xiaomi.onetrack.storage.EventStore;
import com.xiaomi.onetrack.util.Logger2;

import protection.strings.decoder.runtime.codec.StringDecoder;
import protection.strings.decoder.runtime.codec.StringDecoder2;

public class EventSaveTask implements Runnable {
    public final EventCache cache;
    public final EventBuilder event;

    public EventSaveTask(EventCache cache, EventBuilder event) {
        this.cache = cache;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventCache.saveRecord(this.cache, this.event);
            EventStore.getInstance().post(this.event);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 13)
                    + this.event.getEventSource() + StringDecoder2.decode(new byte[]{}, 84)
                    + this.event.getExtras().toString());
            // Unlike ActionTask's fixed 0 or 2, the send priority comes from the event itself.
            int priority = this.event.getPriority();
            EventUploader.getInstance().sendMessage(priority, false);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 40), e);
        }
    }
}
