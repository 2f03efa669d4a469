/*
 * Passes a captured list of items to ConfigManager.saveRecords for the given owner, logging the
 * list first when debugging is on.
 */
package com.xiaomi.onetrack.storage2;

import com.xiaomi.onetrack.util.Logger2;

import protect.strings.strings.codec.codec.StringDecoder;

import java.util.ArrayList;

public class FlushTask implements Runnable {
    public final ConfigManager owner;
    public final ArrayList items;

    public FlushTask(ConfigManager owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // Checking the flag first avoids building the list's string form when debugging is off.
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 49) + items);
        }

        ConfigManager.saveRecords(owner, items);
    }
}
