/*
 * open() builds Glide's cache and wraps it. edit() and get() pass through its null results and
 * otherwise wrap the library objects, so callers work with absolute file paths per value index.
 * The index runs from 0 to valueCount - 1 as given to open().
 */
package app.download2;

import java.io.File;
import java.io.IOException;

// The asset cache's view of Glide's disk LRU cache: entries handed out as file paths.
public class DiskLruCache {
    public final com.bumptech.glide.disklrucache.DiskLruCache cache;

    public DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        // Glide returns null while another edit of the same key is still open, and that null is
        // passed on.
        return editor == null ? null : new Editor(editor);
    }

    public Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        // Null here means the key is absent or has no committed value yet.
        return value == null ? null : new Snapshot(value);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static class Editor {
        public final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        public Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /**
         * The path names the file being written; get() only serves it after commit().
         */
        public String getPath(int index) throws IOException {
            return editor.getFile(index).getAbsolutePath();
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static class Snapshot {
        public final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        public Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public String getPath(int index) {
            return value.getFile(index).getAbsolutePath();
        }

        public void close() {
        }
    }
}
