/*
 * Keeps bitmaps and reward-video interaction listeners, each keyed by a long ad id, behind one
 * lazily created shared instance. Bitmaps live in an insertion-ordered list that indexOf searches
 * linearly. Listeners live in a separate map and are added and removed independently of the
 * bitmaps.
 */
package ad.rewardvideo.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardAdCache {
    public List<CacheEntry> entries = new ArrayList<>();
    public static RewardAdCache instance;

    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public static RewardAdCache getInstance() {
        if (instance == null) {
            synchronized (RewardAdCache.class) {
                instance = new RewardAdCache();
            }
        }

        return instance;
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long key) {
        return listeners.get(key);
    }

    /**
     * Returns null both when no entry has the id and when the matching entry holds a null bitmap.
     */
    public Bitmap getBitmap(long key) {
        int index = indexOf(key);
        Bitmap bitmap = null;
        if (index >= 0) {
            CacheEntry entry = entries.get(index);
            bitmap = entry.bitmap;
        }

        return bitmap;
    }

    /**
     * Returns the position of the first non-null entry with a matching id, or -1 when none
     * matches; getBitmap and removeEntry both treat -1 as absent.
     */
    public final int indexOf(long key) {
        int index = -1;
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry != null && entry.adId == key) {
                index = i;
                break;
            }
        }

        return index;
    }


    public void removeListener(long key) {
        listeners.remove(key);
    }

    public final void removeEntry(long adId) {
        int index = indexOf(adId);
        if (index >= 0) {
            entries.remove(index);
        }
    }

    public void putListener(long key, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Removing any existing entry first keeps ids unique and moves a re-cached ad to the newest
     * end of the list.
     */
    public void putBitmap(long adId, Bitmap bitmap) {
        removeEntry(adId);
        entries.add(new CacheEntry(adId, bitmap));
        // Keep the cache bounded by dropping the oldest entries.
        if (entries.size() >= 20)  {
            // On reaching 20 entries the oldest 10 are dropped: after the 20th add, indices 10 to
            // 19 survive, leaving 10 entries.
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public class CacheEntry {
        public long adId;
        public Bitmap bitmap;

        public CacheEntry(long adId, Bitmap bitmap) {
            this.adId = adId;
            this.bitmap = bitmap;
        }
    }
}
