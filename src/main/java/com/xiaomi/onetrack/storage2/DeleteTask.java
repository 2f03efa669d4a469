/*
 * Deletes the rows for one event id from a table in the ConfigManager's database, reaching its
 * helper through ConfigManager.getDbHelper.
 */
package com.xiaomi.onetrack.storage2;

import android.database.sqlite.SQLiteDatabase;

import protect.strings.strings.codec.codec.StringDecoder2;

public class DeleteTask implements Runnable {
    public final ConfigManager store;
    public final String eventId;

    public DeleteTask(ConfigManager store, String eventId) {
        this.store = store;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager.getDbHelper(store).getWritableDatabase();
            String DELETED_FLAG = StringDecoder2.decode(new byte[]{}, 66);
            // The event id is bound as the only selection argument, so SQLite needs the stored
            // where clause to hold one placeholder.
            db.delete(StringDecoder2.decode(new byte[]{}, 183), DELETED_FLAG, new String[]{eventId});
        } catch (Exception e) {
            // Failures are printed and swallowed; the caller is not told whether any rows were
            // removed.
            e.printStackTrace();
        }
    }
}
