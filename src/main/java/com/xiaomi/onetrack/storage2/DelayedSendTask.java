/*
 * Walks the event items in a JSON payload and, for each event that qualifies, posts a message to
 * ConfigSync's handler after a random delay. An item qualifies by comparing its rate with
 * ConfigManager's configured value for the event and by checking ConfigSync's cooldown and flag
 * map. The flag set after posting stops later items and runs from scheduling the same event again
 * while the flag stays true.
 */
package com.xiaomi.onetrack.storage2;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import protect.strings.strings.codec.codec.StringDecoder;
import protect.strings.strings.codec.codec.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedSendTask implements Runnable {
    /**
     * Read by run; if it holds no item array, the run does nothing.
     */
    public final JSONObject payload;

    public DelayedSendTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 7));
        JSONArray eventItems = payload.optJSONArray(StringDecoder2.decode(new byte[]{}, 233));
        if (eventItems != null) {
            for (int i = 0; i < eventItems.length(); i++) {
                JSONObject eventItem = eventItems.optJSONObject(i);
                // A null item yields an empty event name and is skipped below.
                String event = eventItem == null ? "" : eventItem.optString(StringDecoder.decode(new byte[]{}, 113));
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 82) + event);

                if (!TextUtils.isEmpty(event)) {
                    int eventRate = eventItem == null ? 0 : eventItem.optInt(StringDecoder.decode(new byte[]{}, 148));
                    int eventRateSwitch = ConfigManager.getInstance().getConfigInt(event);
                    boolean cooldown = ConfigSync.isInCooldown(event);
                    boolean alreadyScheduled = false;
                    // An event counts as scheduled only when its flag entry exists and is true.
                    if (ConfigSync.getFlagMap().containsKey(event)
                            && (Boolean) ConfigSync.getFlagMap().get(event)) alreadyScheduled = true;

                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 9) + eventRateSwitch + StringDecoder2.decode(new byte[]{}, 39) + eventRate + StringDecoder.decode(new byte[]{}, 109) + cooldown + StringDecoder2.decode(new byte[]{}, 142) + alreadyScheduled);
                    if (eventRate > 0) {
                        // All three must hold: the item's rate is above the configured value, the
                        // event is in cooldown, and nothing is pending. Example: rate 5,
                        // configured 3, cooldown true, no flag means it is scheduled; rate 3
                        // against configured 3 is not.
                        if (eventRate > eventRateSwitch
                                && cooldown && !alreadyScheduled) {
                            // send after a random delay of up to 30 minutes
                            int maxDelayMs = 1800000;
                            Message message = Message.obtain();
                            // The handler receives what 0 with the event name as obj.
                            message.what = 0;
                            message.obj = event;
                            // Math.random is in [0, 1), so the delay lies in [0, 1,800,000) ms;
                            // for example, 0.5 gives 900,000 ms, which is 15 minutes.
                            long delay = (long) (Math.random() * maxDelayMs);
                            Logger2.debug(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 251) + (delay) + StringDecoder.decode(new byte[]{}, 134));
                            ConfigSync.getHandler().sendMessageDelayed(message, delay);
                            // Set after posting so a later item or run with the same event sees it
                            // as already scheduled.
                            ConfigSync.getFlagMap().put(event, true);
                        }
                    }
                }
            }
        }
    }
}
