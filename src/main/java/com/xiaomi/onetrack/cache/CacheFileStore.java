/*
 * Keeps a per-day disk file of encrypted (type, value) entries and hands them back later.
 * appendToFile writes each pair as a JSON object, encrypted by EventCache and Base64-encoded, one
 * line per entry, into a file named from today's date under a directory in the app files dir.
 * flushCache queues a CacheFlushTask, which reads today's lines through readEntries, gives them to
 * a callback, deletes the files and clears the flushing flag. Two volatile flags, hasPending and
 * flushing, gate flushes: a flush starts only when none is running and data may exist. A marker
 * file in the files dir also blocks flushing.
 */
package com.xiaomi.onetrack.cache;

import protection.strings.decoder.runtime.codec.StringDecoder;
import protection.strings.decoder.runtime.codec.StringDecoder2;

import com.xiaomi.onetrack.api.CacheCallback;
import com.xiaomi.onetrack.crypto.Base64Util;
import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CacheFileStore {
    public static final long STATE_NONE = 0;
    public static final long STATE_PENDING = 1;
    public static final long STATE_SENT = 2;
    /**
     * Filled with the formatted current date, so each calendar day maps to its own cache file
     * name.
     */
    private static String fileNameFormat = StringDecoder2.decode(new byte[]{}, 29);
    /**
     * SimpleDateFormat is not thread-safe; every use in this class is inside a static synchronized
     * method.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 89));
    private static boolean enabled = false;
    /**
     * Starts true so the first flush checks disk. It becomes true after each successful write or
     * non-empty read, and false once the cache dir is missing or left empty.
     */
    private static volatile boolean hasPending = true;
    /**
     * Set by flushCache before the task is queued and cleared by CacheFlushTask when it ends, so a
     * second flush can't start meanwhile.
     */
    private static volatile boolean flushing = false;
    private static final String LOG_PREFIX = StringDecoder2.decode(new byte[]{}, 110);
    private static final String LOG_SUFFIX = StringDecoder2.decode(new byte[]{}, 243);
    public static final String KEY_TYPE = StringDecoder.decode(new byte[]{}, 57);
    public static final String KEY_VALUE = StringDecoder.decode(new byte[]{}, 11);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void writeEntry(String type, String value) {
        appendToFile(type, value);
    }

    /**
     * Creates the directory and today's file on demand, then appends one line. Any failure (I/O,
     * JSON or encryption) is logged and swallowed, so that entry is lost and hasPending is left as
     * it was.
     */
    private static synchronized void appendToFile(String type, String value) {
        SimpleDateFormat sdf = dateFormat;
        Date date = new Date();
        String currentDate = sdf.format(date);
        String fileName = String.format(fileNameFormat, currentDate);
        File file = new File(getCacheDir(), fileName);
        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            if (!file.exists()) {
                File parentDir = file.getParentFile();
                if (parentDir.exists()) {
                    file.createNewFile();
                } else {
                    // mkdirs also creates missing ancestors; createNewFile would throw if the
                    // parent directory were absent.
                    File parent = new File(file.getParentFile().getAbsolutePath());
                    parent.mkdirs();
                    file.createNewFile();
                }
            }

            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, 27), type);
            json.put(StringDecoder2.decode(new byte[]{}, 96), value);
            byte[] encrypted = EventCache.encrypt(json.toString());

            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            // The Base64 text is followed by newLine, and readEntries decodes each line as one
            // entry.
            bw.write(Base64Util.encode(encrypted));
            bw.newLine();

            hasPending = true;
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 87) + e.toString());
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter first flushes its buffered text into the FileWriter
            // before that is closed too.
            IoUtils.closeQuietly(bw);
            IoUtils.closeQuietly(fw);
        }
    }

    public static boolean setFlushing(boolean newValue) {
        flushing = newValue;
        return newValue;
    }

    private static String getCacheDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator
                + StringDecoder.decode(new byte[]{}, 255);
    }

    public static void setEnabled(boolean val) {
        enabled = val;
    }

    /**
     * flushCache proceeds only while this marker file does not exist in the files dir.
     */
    public static boolean isMarkerAbsent() {
        return !new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 7)).exists();
    }

    public static boolean canFlush() {
        return !flushing && hasPending;
    }

    /**
     * Runs the write on TaskExecutor; writeEntry performs the same write on the caller's thread.
     */
    public static void enqueueWrite(String type, String value) {
        TaskExecutor.execute(new CacheWriteTask(type, value));
    }

    /**
     * Synchronized so the check and setting flushing happen as one step. A null callback, an
     * active flush, no pending data or a present marker make it a no-op.
     */
    public static synchronized void flushCache(CacheCallback callback) {
        if (canFlush() && callback != null && isMarkerAbsent()) {
            flushing = true;
            TaskExecutor.execute(new CacheFlushTask(callback));
        }
    }

    /**
     * Leaves at most one of two marker files: true creates the first and deletes the second, false
     * does the reverse. IO errors are logged; a failed delete is ignored.
     */
    public static void setMarker(boolean create) {
        File marker = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 66));
        File lastMarker = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 144));

        try {
            if (create) {
                marker.createNewFile();
                if (lastMarker.exists()) {
                    lastMarker.delete();
                }
            } else {
                lastMarker.createNewFile();
                if (marker.exists()) {
                    marker.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 164),
                    StringDecoder.decode(new byte[]{}, 231) + create + StringDecoder2.decode(new byte[]{}, 119), e);
        }
    }

    /**
     * Deletes only top-level regular files. With isForce false, today's file (name compared
     * ignoring case) survives, so the directory stays non-empty and hasPending stays true.
     */
    public static synchronized void deleteCacheFiles(boolean isForce) {
        try {
            File dir = new File(getCacheDir());
            if (!dir.exists() || !dir.isDirectory()) {
                hasPending = false;
                return;
            }

            SimpleDateFormat sdf = dateFormat;
            Date date = new Date();
            String currentDate = sdf.format(date);
            String fileName = String.format(fileNameFormat, currentDate);
            File[] files = dir.listFiles();

            // Today's file is kept unless deletion is forced
            for (int i = 0; i < files.length; ++i) {
                File file = files[i];
                if (file.isFile() && (isForce || !file.getName().equalsIgnoreCase(fileName))) {
                    file.delete();
                }
            }

            // The directory is listed again after deleting, so anything that survived keeps
            // hasPending unchanged.
            if (dir.listFiles().length == 0) {
                hasPending = false;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 109) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when today's file is missing, otherwise entries in file order. A bad line ends
     * reading there, but entries parsed before it are still returned.
     */
    public static synchronized List<JSONObject> readEntries() {
        SimpleDateFormat sdf = dateFormat;
        Date date = new Date();
        String currentDate = sdf.format(date);
        String fileName = String.format(fileNameFormat, currentDate);
        File file = new File(getCacheDir(), fileName);

        if (!file.exists()) {
            return null;
        } else {
            List<JSONObject> entries = new ArrayList();
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;

            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    byte[] decoded = Base64Util.decode(line);
                    String jsonStr = EventCache.decrypt(decoded);
                    entries.add(new JSONObject(jsonStr));
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 31) + e.toString());
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(bufferedReader);
                IoUtils.closeQuietly(fileReader);
            }

            // Keep only the latest 100 entries
            if (entries.size() > 100) {
                // For example, 250 entries become subList(150, 250), the last 100. subList is a
                // view backed by the full list.
                entries = entries.subList(entries.size() - 100, entries.size());
            }

            if (entries.size() > 0) {
                hasPending = true;
            }

            return entries;
        }
    }
}
