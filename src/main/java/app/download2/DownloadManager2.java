/*
 * Builds and holds one shared cache manager that pairs a size-capped disk cache store with a file
 * downloader; until initialize runs, getInstance returns null.
 */
package app.download2;

import android.content.Context;

import ad.net.DirUtils;
import secure.strings.codec.core.impl.TextCipher;

public class DownloadManager2 extends ProxyCacheManager {

    public static volatile DownloadManager2 instance;

    public DownloadManager2(CacheStore store, DownloadTask downloadTask) {
        super(store, downloadTask);
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    // 200L keeps the product in long: 200 * 1024 * 1024 = 209,715,200 bytes, or
                    // 200 MiB.
                    CacheStore store = DiskCacheStore.create(DirUtils.getInternalDir(context, TextCipher.decode(new byte[]{}, 42)), 200L * 1024 * 1024);
                    DownloadTask downloadTask = new FileDownloader(context);
                    instance = new DownloadManager2(store, downloadTask);
                }
            }
        }
    }

    public static DownloadManager2 getInstance() {
        return instance ;
    }


}
