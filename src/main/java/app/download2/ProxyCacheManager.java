/*
 * Coordinates caching of remote media by id. addTask marks the id pending, prepares a cache file
 * and starts the download task. The task reports back into downloadListener, which clears the
 * pending id, finishes the cache entry and notifies every registered StateListener. getProxyUrl
 * serves a cached file path, optionally after a blocking call to the proxy service, and a
 * successful download also schedules a background call to that service on the shared executor.
 */
package app.download2;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import ad.net.AdLogger2;
import ad.net.AppGlobals;
import ad.net.ThreadUtils;
import strings.codec.StringDecoder;
import strings.codec.TextDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProxyCacheManager {

    /**
     * 缓存状态监听
     */
    public interface StateListener {
        void onCached(String url);
        void onFailed(String url);
    }

    public DownloadTask proxyTask;

    // 下载结果回调：结束缓存条目并通知观察者
    public DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onDownloaded(String id, boolean success) {
            if (success) {
                //启动proxy
                proxyInBackground(id);
            }
            // The pending id is cleared before finishing, so addTask accepts the same id again
            // even while listeners are still running.
            pendingUrls.remove(id);
            // Notification follows the store's result: a failed commit or flush turns a download
            // into onFailed.
            if (cacheStore.finishEntry(id, true)) {
                notifyCached(id);
            } else { //error
                notifyFailed(id);
            }
        }

        @Override
        public void onDownloadFailed(String id, int resultCode) {
            pendingUrls.remove(id);
            // Finishing with false aborts the editor, dropping the partly written file.
            cacheStore.finishEntry(id, false);
            notifyFailed(id);
        }
    };


    public CopyOnWriteArraySet<StateListener> callbacks;//观察者

    public List<String> pendingUrls; //正在执行加载的tasks

    public CacheStore cacheStore;

    public ProxyCacheManager(CacheStore cacheStore, DownloadTask exoTask) {
        this.cacheStore = cacheStore;
        this.proxyTask = exoTask;
        // Synchronized list because removals in the listener don't hold the manager's lock, while
        // addTask does.
        this.pendingUrls = Collections.synchronizedList(new ArrayList<String>());
        callbacks = new CopyOnWriteArraySet<>();
        // Wiring the listener here routes every task result back into this manager.
        proxyTask.setListener(downloadListener);
    }

    /**
     * 预加载
     */
    public void preload(String url, boolean queue) {
        // The queue flag is passed on as force, and download is always false.
        addTask(url, queue, false);
    }


    /**
     * Returns a local file path or null; with blocking the caller waits on the proxy service
     * before the cache is checked again.
     */
    public String getProxyUrl(String url, boolean blocking) {

        if (TextUtils.isEmpty(url))
            return null;
        String fileName = cacheStore.getCachedPath(url);

        // 本地缓存命中
        if (fileName != null) {
            AdLogger2.info(TextDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 243));
            return fileName;
        }
        // 阻塞式下载
        if (blocking) {
            //等待下载
            try {
                // Any result other than 0 is only logged; in every case the cache is looked up
                // again below.
                int result = new MsaDiskLruCacheProxyService(AppGlobals.getApplication()).b(cacheStore.getProxyUrl(url));
                if (result == 0) {
                    AdLogger2.info(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 80));
                    // Prepare then finish with true commits an editor for the id; if a download
                    // already holds the editor, prepareEntry returns null and finishEntry commits
                    // that download's editor instead.
                    cacheStore.prepareEntry(url);
                    cacheStore.finishEntry(url, true);
                } else {
                    AdLogger2.info(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 152) + result);
                }
            } catch (Throwable e) {
                AdLogger2.info(StringDecoder.decode(new byte[]{}, 47), TextDecoder.decode(new byte[]{}, 241) + e.getMessage());
            }
        }
        // The second lookup covers a fresh blocking fetch; in the non-blocking case it simply
        // repeats the first miss.
        fileName = cacheStore.getCachedPath(url);

        return fileName;
    }


    // 后台交给代理服务缓存
    public final void proxyInBackground(final String id) {
        // Runs off the calling thread, so the download callback returns without waiting on the
        // proxy service.
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = new MsaDiskLruCacheProxyService(AppGlobals.getApplication()).a(cacheStore.getProxyUrl(id));
                    if (result == 0) {
                        AdLogger2.info(StringDecoder.decode(new byte[]{}, 66), TextDecoder.decode(new byte[]{}, 192));
                    } else {
                        AdLogger2.info(TextDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 211) + result );
                    }
                } catch (Throwable e) {
                    AdLogger2.info(StringDecoder.decode(new byte[]{}, 170), TextDecoder.decode(new byte[]{}, 223) + e.getMessage());
                }
            }
        });
    }



    /**
     * synchronized makes the contains/add pair atomic, so a repeated id is dropped while its
     * download is still pending.
     */
    public synchronized void addTask(final String id, boolean force, boolean download) {
        if (TextUtils.isEmpty(id))
            return;
        if (pendingUrls.contains(id))
            return;
        pendingUrls.add(id);
        AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 78),new  Object[]{});
        // prepareEntry may return null, and startTask then receives a null path.
        proxyTask.startTask(id, cacheStore.prepareEntry(id), force, download);
    }


    public final synchronized void notifyFailed(String url) {
        AdLogger2.error(StringDecoder.decode(new byte[]{}, 140), TextDecoder.decode(new byte[]{}, 124) + url);
        // Iterates a snapshot of the copy-on-write set, so listeners added or removed during
        // delivery don't change this round; null entries are skipped.
        for (StateListener listener : callbacks) {
            if (listener != null)
                listener.onFailed(url);
        }
    }


    public final synchronized void notifyCached(String url) {
        AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 66),new  Object[]{});
        // synchronized serialises success and failure notifications with each other and with
        // listener registration.
        for (StateListener listener : callbacks) {
            if (listener != null)
                listener.onCached(url);
        }
    }

    public synchronized void addCallback(StateListener callback) {
        // Set semantics ignore a listener added twice.
        callbacks.add(callback);
    }

    public synchronized void removeCallback(StateListener callback) {
        callbacks.remove(callback);
    }

}
