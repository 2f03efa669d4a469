/*
 * Loads a URL's image into an ImageView as a Runnable, trying a bounded memory cache of bitmaps,
 * then a file on disk, then a download. run waits briefly on any task already fetching the same
 * URL, walks those three sources in order, and reports a result or error code to the listener,
 * either directly on the running thread or through l0.a. All tasks share a per-URL lock map and
 * the bitmap cache, keyed by URL plus view size.
 */
package com.qq.e.comm.plugin.y;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.LruCache;
import android.widget.ImageView;

import com.jh.jzyfk.mi.R;
import com.qq.e.comm.plugin.i0.v;
import com.qq.e.comm.plugin.n0.j;
import com.qq.e.comm.plugin.util.l0;
import com.qq.e.comm.plugin.util.p;
import com.qq.e.comm.plugin.util.y0;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class f implements Runnable {

    /**
     * Maps a URL to the lock of the task downloading it; an entry lives only for that download,
     * since run removes it in finally.
     */
    public static final ConcurrentHashMap<String, Object> i = new ConcurrentHashMap<String, Object>();

    public static final com.qq.e.comm.plugin.o.c_2 j =
        new com.qq.e.comm.plugin.o.c_2.b().a(false).a(10000).b(10000).a();

    public static final LruCache<String, SoftReference<Bitmap>> k =
        new LruCache<String, SoftReference<Bitmap>>(5); // 缓存比较费内存的大图，最多5张

    public final String c;

    public final WeakReference<ImageView> d;
    public final c_2 e;
    public final File f_3;
    public final boolean g;
    public final boolean h;

    /**
     * At construction a placeholder is shown and the view is tagged with this URL, which later
     * lets results check that the view still belongs to it.
     */
    public f(String url, ImageView targetView, c_2 listener, boolean downloadOnly,
        boolean syncCallback, Bitmap placeholder) {
        this.c = url;
        a(targetView, placeholder);
        this.d = new WeakReference<ImageView>(targetView);
        this.e = listener;
        this.f_3 = new File(y0.b(), y0.f(url));
        this.g = downloadOnly;
        this.h = syncCallback;
    }

    @Override
    public void run() {
        e();
        // 仅下载逻辑忽略对L1缓存的查询
        if (!g) {
            Bitmap cachedBitmap = d();
            if (cachedBitmap != null) {
                b(new e(cachedBitmap), true);
                return;
            }
        }
        // 磁盘缓存结果只在成功时使用，如果失败，则可能是缓存发生问题，则删除缓存文件重新下载解码
        if (f_3.exists() && a(true)) {
            return;
        }

        // A task finding a lock already registered adopts it, blocks until the holder leaves the
        // synchronized block, then downloads again itself.
        Object newLock = new Object();
        Object held = i.putIfAbsent(c, newLock);
        Object lock = held != null ? held : newLock;
        synchronized (lock) {
            try {
                b();
                a(false);
            } catch (com.qq.e.comm.plugin.o.d_2 ex) {
                a(ex.a(), ex);
            } finally {
                i.remove(c);
                lock.notifyAll();
            }
        }//synchronized
    }

    /**
     * Returns false only when a cached file won't decode, after deleting it so run downloads
     * afresh; for example, a truncated f_3 makes a() return null under a(true). Other failures
     * report 102, or 101 for OutOfMemoryError, and return true.
     */
    private boolean a(boolean fromCache) {
        // for download only, do not decode the image
        if (g) {
            b(new e(), fromCache);
            return true;
        } else {
            // decode the image
            try {
                e loadResult = a();
                if (loadResult != null) {
                    b(loadResult, fromCache);
                    return true;
                } else {
                    if (fromCache) {
                        f_3.delete();
                        return false;
                    } else {// decode the image downloaded successfully,failed to decode it
                        a(102, new Exception("DecodeFailed"));
                    }
                }
            } catch (OutOfMemoryError e) {
                a(101, new Exception(e));
            } catch (Exception e) {
                // report error
                a(102, new Exception("DecodeFailed"));
            }
            return true;
        }
    }

    /**
     * A cleared soft reference or a recycled bitmap counts as a miss, and its entry is removed to
     * free the slot.
     */
    private Bitmap d() {
        String cacheKey = c();
        SoftReference<Bitmap> softedCache = k.get(cacheKey);
        Bitmap cachedBitmap = softedCache == null ? null : softedCache.get();
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            cachedBitmap = null;
            k.remove(cacheKey);
        }
        return cachedBitmap;
    }

    /**
     * The second get inside synchronized catches an entry removed after the first one; the wait
     * ends on notifyAll, after 5000 ms or on interrupt, and run goes on either way.
     */
    private void e() {
        Object lock = i.get(c);
        if (lock == null) {
            return;
        }
        synchronized (lock) {
            lock = i.get(c);
            if (lock == null) {
                return;
            }
            try {
                lock.wait(5000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Reports through v before the attempt and again on failure; the thrown d_2 carries the
     * downloader's codes, and run passes ex.a() to the error callback.
     */
    private void b() throws com.qq.e.comm.plugin.o.d_2 {
        com.qq.e.comm.plugin.o.j.f downloader = new com.qq.e.comm.plugin.o.j.f(c, f_3, 1, j);
        v.a(1402201, null, g ? 1 : 0);
        if (!downloader.d()) {
            com.qq.e.comm.plugin.i0.f content = new com.qq.e.comm.plugin.i0.f();
            content.a("", c);
            v.b(1402202, null, downloader.b(), content);
            throw new com.qq.e.comm.plugin.o.d_2(downloader.b(), downloader.a());
        }
    }

    /**
     * A file p.a accepts as a Movie is returned uncached; otherwise it is decoded as a Bitmap
     * using the view, and only that bitmap enters k. Null means both attempts failed.
     */
    private e a() throws OutOfMemoryError {
        e loadResult;
        Movie movie = p.a(f_3);
        if (movie != null) {
            loadResult = new e(movie);
        } else {
            Bitmap bitmap = p.a(f_3, d.get());
            if (bitmap != null) {
                k.put(c(), new SoftReference<Bitmap>(bitmap));
                loadResult = new e(bitmap);
            } else {
                loadResult = null;
            }
        }
        return loadResult;
    }

    /**
     * With syncCallback set and a listener present, only the listener runs, on this thread, and
     * the view isn't touched; otherwise l0.a gets a task that updates the view and then notifies
     * the listener.
     */
    private void b(final e result, final boolean fromCache) {
        if (h && e != null) {
            g loadResult = a(result, fromCache);
            ImageView view = d.get();
            e.a(c, view, loadResult);
            return;
        }
        l0.a(new Runnable() {

            @Override
            public void run() {
                ImageView view = d.get();
                a(view, result);
                if (e != null) {
                    g loadResult = a(result, fromCache);
                    e.a(c, view, loadResult);
                }
            }
        });
    }

    private g a(e result, boolean fromCache) {
        g loadResult =
            new g.b().a(result.b()).a(result.a()).a(fromCache).a(f_3).a();
        return loadResult;
    }

    /**
     * One URL shown at different view sizes is cached separately: for URL u and p.a values 200 and
     * 100 the key is u_200_100.
     */
    private String c() {
        p.a size = p.a(d.get(), 0, 0);
        return c + "_" + size.b() + "_" + size.a();
    }

    private void a(ImageView view, Bitmap bitmap) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(R.style.aoo);
        if (tag == null || !tag.equals(c)) {
            view.setImageBitmap(bitmap);
            view.setTag(R.style.aoo, c);
        }
    }

    /**
     * For bitmaps the tag check drops stale results: when a view tagged for URL A is rebound to B,
     * the bitmap from A's task is not applied.
     */
    private void a(ImageView view, e result) {
        if (view == null) {
            return;
        }
        if (result.c() && view instanceof j) {
            ((j) view).a(result.b());
        } else if (result.a() != null) {
            Object tag = view.getTag(R.style.aoo);
            if (tag != null && tag.equals(c)) {
                view.setImageBitmap(result.a());
            }
        }
    }

    private void a(final int errorCode, final Exception ex) {
        if (h && e != null) {
            e.a(c, errorCode, ex);
            return;
        }
        l0.a(new Runnable() {

            @Override
            public void run() {
                if (e != null) {
                    e.a(c, errorCode, ex);
                }
            }
        });
    }
}
