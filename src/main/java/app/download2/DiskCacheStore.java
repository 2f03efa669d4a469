/*
 * Implements the cache contract on a DiskLruCache that holds one file per entry, keyed by a hash
 * of the id. prepareEntry opens an editor and parks it in entries under the raw id. finishEntry
 * takes that editor out, commits or aborts it, then flushes the journal. getCachedPath reads a
 * snapshot's file path. A write for an id therefore runs prepareEntry, then finishEntry; a second
 * prepareEntry before finishing gets null.
 */
package app.download2;

import ad.net.AdLogger2;
import ad.net.HashUtils;
import strings.codec.StringDecoder;
import strings.codec.TextDecoder;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStore implements CacheStore {
    /**
     * Editors opened but not yet finished, keyed by the unhashed id; an id present here is
     * currently being written.
     */
    public ConcurrentHashMap<String, DiskLruCache.Editor> entries;

    public DiskLruCache diskCache;

    public DiskCacheStore() {
        entries = new ConcurrentHashMap<>();
    }

    /**
     * Gives null instead of a store if opening the cache directory throws; with one value per
     * entry, index 0 is the only file each entry has.
     */
    public static DiskCacheStore create(String path, long maxSize) {

        DiskCacheStore store = null;
        try {
            store = new DiskCacheStore();
            store.diskCache = DiskLruCache.open(new File(path), 1, 1, maxSize);
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TextDecoder.decode(new byte[]{}, 99), TextDecoder.decode(new byte[]{}, 31), e);
            return null;
        }
        return store;
    }


    @Override
    public String getProxyUrl(String id) {
        // The proxy key is the hashed key with a fixed suffix appended.
        return toKey(id) + StringDecoder.decode(new byte[]{}, 144);
    }

    @Override
    public boolean finishEntry(String id, boolean success) {

        // Removing before committing means a failed commit still frees the id for a later
        // prepareEntry.
        DiskLruCache.Editor entry = entries.get(id);
        entries.remove(id);

        //close
        if (null == entry) {
            return true;
        } else {
            try {
                if(success) {
                    entry.commit();
                }else {
                    entry.abort();
                }

                // Without a cache to flush the result is false, even though the editor has already
                // been committed or aborted.
                if (null == this.diskCache) {
                    return false;
                }
                this.diskCache.flush();
            } catch (Exception exception) {
                AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 214), exception);
                return false;
            }
            return true;
        }


    }

    /**
     * prepare后获取文件位置
     */
    @Override
    public String prepareEntry(String id) {
        try {
            if (null == this.diskCache) {
                return null;
            }
            DiskLruCache.Editor entry = this.diskCache.edit(toKey(id));
            if (null != entry) {
                // putIfAbsent keeps the first editor for an id; if one is already parked, the new
                // editor is not stored or returned and the method gives null.
                if (entries.putIfAbsent(id, entry) == null) {
                    return entry.getPath(0);
                }
            }
        } catch (Exception exception) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 162), TextDecoder.decode(new byte[]{}, 89), exception);
        }
        return null;
    }

    @Override
    public String getCachedPath(String id) {
        String path = null;
        try {
            if (null == this.diskCache) {
                return null;
            }
            // A null snapshot means no committed entry under the hashed key, so path stays null.
            DiskLruCache.Snapshot snapshot = this.diskCache.get(toKey(id));
            if (null != snapshot) {
                path = snapshot.getPath(0);
                // The path string is kept after the snapshot closes; flush writes out the journal
                // record that get adds.
                snapshot.close();
                this.diskCache.flush();
            }
        } catch (Exception exception) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 99), exception);
        }

        return path;
    }

    /**
     * 得到hash key
     */
    public final String toKey(String id) {
        // Every key used on disk and in getProxyUrl goes through this method.
        return HashUtils.hash(id);
    }


}
