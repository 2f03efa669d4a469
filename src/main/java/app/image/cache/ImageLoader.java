/*
 * Fetches images over HTTP and keeps a local copy of each. A URL is mapped to a file in a private
 * app directory, with the mapping held in an in-memory LRU. loadBitmap first serves a cached file
 * that still decodes, through loadFromMemory on a worker pool. Otherwise it records the caller in
 * pendingCallbacks, so that concurrent requests for one URL share a single OkHttp download. On
 * OkHttp's thread the response is either re-decoded and recompressed, or stored as received.
 * notifySuccess or notifyFailure then posts delivery to the main thread, empties the waiting set
 * and removes the URL, so the next call starts over.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.cache.util.AppLog;
import app.cache.util.HashUtils;
import app.cache.util.MainThread;
import app.log.base.Singleton;
import ad.net.ThreadPools;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

/**
 * Downloads images and write to a disk cache
 * Has a memory cache for the resulting file path
 */
public class ImageLoader extends Singleton {
    /**
     * Single shared client; every download is enqueued on it, so its callbacks run on OkHttp's
     * dispatcher threads.
     */
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * Default sizeOf counts entries, so up to 500 URL-to-absolute-path mappings are kept. Eviction
     * drops only the mapping and leaves the file on disk.
     */
    public LruCache<String, String> memoryCache = new LruCache<String, String>(500);

    /**
     * A key being present means a download for that URL is in flight. HashSet semantics mean the
     * same callback instance registered twice is told only once. Keys are the caller's original
     * URL, not the encoded request URL.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap();

    /**
     * Instances are meant to come from sharedInstance, which goes through Singleton.getInstance.
     */
    @Deprecated
    public ImageLoader() {
        LruCache<String, String> cacheInfo = new LruCache<String, String>(500);
    }

    /**
     * Rounds computeSampleSize: results up to 8 go up to the next power of two, and larger ones go
     * up to the next multiple of 8. For example 3 becomes 4, 5 becomes 8, 9 becomes 16 and 17
     * becomes 24. A raw result of 0 or 1 yields 1.
     */
    public static int roundSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int sampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (sampleSize <= 8) {
            // smallest power of two not below the sample size
            roundedSize = 1;
            while (roundedSize < sampleSize) {
                roundedSize <<= 1;
            }
        } else {
            // Integer ceiling to a multiple of 8, e.g. (9 + 7) / 8 * 8 = 16.
            roundedSize = (sampleSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 格式化大小
     *
     * @param size 大小（字节）
     * @return 带单位的文件大小
     */
    public static String formatFileSize(long size) {
        // The number pattern, the zero text and every unit suffix come from StringDecoder, so the
        // exact output is fixed there.
        DecimalFormat format = new DecimalFormat(StringDecoder.decode(new byte[]{}, 0x29));
        String zero = StringDecoder.decode(new byte[]{}, 0xa9);
        if (size == 0) return zero;
        // Each branch divides by the unit just below the next threshold, e.g. 2048 bytes goes to
        // the second branch as 2048 / 1024 = 2.0. Sizes from 1024^3 up use the last branch.
        if (size < 1024) return format.format((double) size) + StringDecoder.decode(new byte[]{}, 0x88);
        else if (size < 1024 * 1024) return format.format(size / 1024d) + StringDecoder.decode(new byte[]{}, 0x52);
        else if (size < 1024 * 1024 * 1024) return format.format(size / (1d * 1024 * 1024)) + StringDecoder.decode(new byte[]{}, 0x69);
        else return format.format(size / (1d * 1024 * 1024 * 1024)) + StringDecoder.decode(new byte[]{}, 0xe8);

    }

    /**
     * Same output as formatFileSize.
     */
    public static String formatSize(long size) {

        return formatFileSize(size);
    }

    /**
     * lowerBound is the smallest factor that brings width*height within maxNumOfPixels, and
     * upperBound is the largest factor that keeps both sides at least minSideLength. A value of -1
     * disables either limit. Example: 2000x1500 with 262144 pixels gives ceil(sqrt(3000000 /
     * 262144)) = ceil(3.38) = 4. With minSideLength -1 the result is 4, which decodes to 500x375.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(width * height
                / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(width / minSideLength),
                Math.floor(height / minSideLength));

        // Conflicting limits resolve in favour of the pixel limit.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else {
            // Callers here always pass -1 for minSideLength, so they always get lowerBound.
            if (minSideLength == -1) {
                return lowerBound;
            }
        }
        return upperBound;
    }


    /**
     * Decodes at full size with sample size 1. BitmapFactory returns null when the bytes are not a
     * decodable image, and so does this method.
     */
    public static Bitmap decodeBitmap(final byte[] bytes) {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(bytes);
        Bitmap bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(dataInputStream, null, opt)).get();
        try {
            dataInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Delivered on the main thread through the notify methods and loadFromMemory's posts, except
     * for loadFromMemory's immediate no-mapping failure, which runs on the caller's thread.
     */
    public interface LoadCallback {
        void onSuccess(String url, Bitmap bitmap);

        void onFailure(String url, String msg);
    }


    public static ImageLoader sharedInstance() {
        ImageLoader loader = (ImageLoader) Singleton.getInstance(ImageLoader.class);
        return loader;
    }


    /**
     * Nothing is posted when no caller is waiting on the URL. The set is read when the runnable
     * runs, so callbacks added after the post are told as well.
     */
    public final void notifyFailure(final String url, final String msg) {
        if (pendingCallbacks.containsKey(url)) {
            MainThread.handler().post(new Runnable() {
                @Override
                public void run() {
                    Set<ImageLoader.LoadCallback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadCallback alias : callbacks) {
                            alias.onFailure(url, msg);
                        }
                        callbacks.clear();
                    }
                    removePending(url);
                }
            });
        }
    }

    //保证缓存有效性
    public final boolean isFileCached(String url) {
        // The mapping alone is not trusted. The whole file is decoded on the calling thread, so a
        // deleted, truncated or non-image file counts as not cached and is downloaded again.
        if (memoryCache.get(url) == null) {
            return false;
        }
        return BitmapFactory.decodeFile(memoryCache.get(url)) != null;
    }

    /**
     * An existing directory is wiped whenever the memory cache holds nothing, e.g. on the first
     * save after process start. Files left over from a previous run are therefore deleted, not
     * reused. listFiles returns null on an I/O error, and then nothing is deleted.
     */
    public final void prepareCacheDir(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            // nothing cached in memory: clear stale files
            if (memoryCache.size() == 0) {
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        }

    }

    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * One of three paths is taken: serve from the cached file, join an in-flight download, or
     * start a new download.
     */
    public void loadBitmap(final Context context, final String url, final LoadCallback loadCallback) {
        if (isFileCached(url)) {
            String message = StringDecoder2.decode(new byte[]{}, 0x13) + url;
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0xd1), message);
            loadFromMemory(url, loadCallback);
            return;
        }

        // A download for this URL is already running; the callback is added to its waiting set
        // instead of issuing a second request.
        if (pendingCallbacks.containsKey(url)) {
            String message = StringDecoder2.decode(new byte[]{}, 0x89) + url;
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0xbb), message);
            Set<LoadCallback> sets = pendingCallbacks.get(url);
            if (sets == null) {
                sets = new HashSet<>();
            }
            sets.add(loadCallback);
            return;
        }

        // The URL is registered before the request is enqueued, so calls arriving meanwhile take
        // the join path above.
        Set<LoadCallback> sets = new HashSet<>();
        sets.add(loadCallback);
        pendingCallbacks.put(url, sets);
        try {
            String toPath = url;
            // index is one past the last occurrence of the decoded separator, or 0 when it is
            // absent. In that case the URL is requested unchanged.
            int index = url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 0x19)) + 1;
            if (index > 0) {
                String lastPath = url.substring(index);
                // Only the last segment is URL-encoded, and only when needsEncoding matches. An
                // unknown charset name makes URLEncoder throw, and the outer catch reports that.
                String alias = needsEncoding(lastPath) ?
                        URLEncoder.encode(lastPath, StringDecoder2.decode(new byte[]{}, 0xab)) : lastPath;
                toPath = url.substring(0, index)
                        + alias;
            }
            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.get();
            httpRequestBuilder.url(toPath);
            Request request = httpRequestBuilder.build();

            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0x52), StringDecoder.decode(new byte[]{}, 0xf9) + url);
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0x71), StringDecoder.decode(new byte[]{}, 0x84) + toPath);

            // Asynchronous; both methods below run on an OkHttp thread, never the caller's.
            httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure(url, StringDecoder.decode(new byte[]{}, 0x5d) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The full body is held in memory whatever the status code. A body that is
                        // not an image ends in the failure report below.
                        byte[] bytes = response.body().bytes();
                        final BitmapFactory.Options opt = new BitmapFactory.Options();
                        // With inJustDecodeBounds only outWidth and outHeight are filled; the
                        // returned bitmap is null.
                        opt.inJustDecodeBounds = true;
                        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(bytes);
                        Bitmap bitmap = BitmapFactory.decodeStream(dataInputStream, null, opt);
                        dataInputStream.close();
                        // size in 80 KB units, minus one
                        int simpleSize = bytes.length / 81920 - 1;
                        //	通过计算，得到缩放倍数
                        int sampleSize = roundSampleSize(opt, -1, 4 * 256 * 256);
                        // Limit is 4*256*256 = 262144 pixels. A 2000x1500 image gives 4.
                        opt.inSampleSize = sampleSize;
                        if (sampleSize > 1) {
                            // Byte count is scaled by the pixel reduction, e.g. 2,000,000 / 16 =
                            // 125,000 bytes, and 125,000 / 81920 - 1 = 0.
                            simpleSize = bytes.length / (sampleSize * sampleSize) / 81920 - 1;
                        }
                        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0x51), StringDecoder.decode(new byte[]{}, 0x2c) + formatSize(bytes.length));
                        if (simpleSize > 1)
                            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0x51), StringDecoder.decode(new byte[]{}, 0xf1) + opt.inSampleSize);
                        final int sampleSizeN = sampleSize;
                        opt.inJustDecodeBounds = false;
                        // Re-decoding is done when the image is sampled by 2 or more, or when the
                        // body is at least 81920 bytes (simpleSize >= 0). Smaller unsampled bodies
                        // go to the else branch.
                        if (sampleSizeN >= 2 || simpleSize >= 0) {
                            dataInputStream = new ByteArrayInputStream(bytes);
                            bitmap = BitmapFactory.decodeStream(dataInputStream, null, opt);
                            dataInputStream.close();
                            if (bitmap != null) {
                                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0x5d), StringDecoder2.decode(new byte[]{}, 0x84));
                                // The compressed bytes are what goes to disk and into memoryCache.
                                // The returned bitmap is ignored, and callers receive copies of
                                // the decoded bitmap.
                                compressBitmap(context, 90, url, bitmap);
                                if (bitmap != null) {
                                    // notifySuccess recycles this bitmap once every waiting
                                    // callback has its copy.
                                    notifySuccess(url, bitmap);
                                    return;
                                }
                            }
                        } else {
                            // small enough: store the downloaded bytes as they are
                            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0x69), StringDecoder.decode(new byte[]{}, 0xad));
                            // saveToDisk puts the mapping only after a successful write. Without a
                            // mapping, new File(null) below throws NullPointerException, and the
                            // outer catch reports failure.
                            saveToDisk(context, url, bytes);
                            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0x90), StringDecoder.decode(new byte[]{}, 0x5) + memoryCache.get(url));
                            File file = new File(memoryCache.get(url));
                            AppLog.logTrace( StringDecoder2.decode(new byte[]{}, 0xb8), (file.exists() + StringDecoder2.decode(new byte[]{}, 0x98) + memoryCache.get(url) + StringDecoder.decode(new byte[]{}, 0x38) + file.getTotalSpace()));
                            //直接本地获取
                            if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0x70), StringDecoder2.decode(new byte[]{}, 0xbd));
                                decodeBitmap(bytes);
                            }
                            dataInputStream = new ByteArrayInputStream(bytes);
                            // Default options: full size, no sampling.
                            bitmap = BitmapFactory.decodeStream(dataInputStream);
                            dataInputStream.close();
                            if (bitmap != null) {
                                notifySuccess(url, bitmap);
                                return;
                            }
                            //兜底
                            Future<android.graphics.Bitmap> future = Glide.with(context).asBitmap().load(url).submit();

                            bitmap = null;
                            try {
                                bitmap = future.get();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (bitmap != null) {
                                notifySuccess(url, bitmap);
                                return;
                            }
                        }
                        // Reached when no decoding path produced a bitmap.
                        notifyFailure(url, StringDecoder.decode(new byte[]{}, 0x47));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        notifyFailure(url, StringDecoder2.decode(new byte[]{}, 0xab) + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            // Synchronous errors while building the request, such as a URL OkHttp rejects, land
            // here. The pending entry was already put, and notifyFailure removes it.
            notifyFailure(url, StringDecoder.decode(new byte[]{}, 0x7f) + e.getMessage());
        }
    }

    public final void saveToDisk(Context context, String url, byte[] bytes) {
        // getDir creates the directory under the app's private storage if needed.
        File cacheSharedDir = context.getDir(StringDecoder2.decode(new byte[]{}, 0x82), Context.MODE_PRIVATE);
        prepareCacheDir(cacheSharedDir);
        try {
            // The file name is HashUtils.digestToString of the URL, so saving the same URL again
            // overwrites the same file.
            String md5 = HashUtils.digestToString(url);
            final File file = new File(cacheSharedDir.getAbsolutePath(), md5);
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0x46), StringDecoder2.decode(new byte[]{}, 0xd1) + file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0xe), StringDecoder.decode(new byte[]{}, 0x81) + formatFileSize(file.length()));
            fos.flush();
            fos.close();
            // The mapping is set only after the write, so a failed write leaves any earlier
            // mapping unchanged.
            memoryCache.put(url, file.getAbsolutePath());

        } catch (IOException e) {
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0x4b), StringDecoder2.decode(new byte[]{}, 0xe) + e.getMessage());
        }
    }

    /**
     * The pattern is compiled on each call, and find() matches anywhere in the string, not the
     * whole string.
     */
    public boolean needsEncoding(String url) {
        String regex = StringDecoder2.decode(new byte[]{}, 0x57);
        Pattern pattern = Pattern.compile(regex);
        if (pattern.matcher(url).find()) return true;
        return false;
    }

    /**
     * Each callback gets its own mutable RGB_565 copy, so none of them holds the shared bitmap
     * that is recycled afterwards. When no caller is waiting, nothing is posted and the bitmap is
     * not recycled here.
     */
    public final void notifySuccess(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            MainThread.handler().post(new Runnable() {
                @Override
                public void run() {
                    Set<ImageLoader.LoadCallback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadCallback alias : callbacks) {
                            try {
                                // each callback gets its own copy
                                Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (bitmapCopy != null) {
                                    alias.onSuccess(url, bitmapCopy);
                                } else {
                                    alias.onFailure(url, StringDecoder.decode(new byte[]{}, 0x45));
                                }
                            } catch (Exception e) {
                                alias.onFailure(url, StringDecoder2.decode(new byte[]{}, 0x28));
                            }
                        }
                        callbacks.clear();
                        // Recycling sits inside the non-empty check, so it happens only after at
                        // least one callback was served.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            //强回收
                            bitmap.recycle();
                        }
                    }
                    removePending(url);
                }
            });
        }
    }

    /**
     * Opaque bitmaps go to JPEG with falling quality, and bitmaps with alpha go to PNG. Android
     * ignores the quality value for PNG. The bytes are saved under the URL's cache file, and the
     * bitmap returned may be a re-decoded one.
     */
    public final Bitmap compressBitmap(Context context, int compressQuality, String url, Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();

            boolean hasAlpha = bitmap.hasAlpha();
            int quality = compressQuality;
            if (!hasAlpha) {
                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0xe3), StringDecoder2.decode(new byte[]{}, 0xed));

                // The first pass relies on quality being 90, because the empty stream is not over
                // 81920 bytes. With any other starting quality the body never runs. From 90 it
                // compresses at 90, 85 and so on while the output exceeds 81920 bytes, down to 10
                // at the lowest.
                while ((baos.toByteArray().length > 81920 && quality > 5) || quality == 90) {
                    // 重置baos即清空baos
                    baos.reset();
                    // 这里，第一个参数为压缩的格式；第二个参数为压缩的质量，1-100之间；第三个参数为保存压缩后图片数据的OutputStream。
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 5;
                }
            } else {
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0x33), StringDecoder2.decode(new byte[]{}, 0xcc));
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

                // An oversized PNG is decoded again with a sample chosen for 256*256 = 65536
                // pixels. For 1024x1024, sqrt(16) = 4, giving 256x256. RGB_565 has no alpha
                // channel.
                if (baos.toByteArray().length > 81920) {
                    // too large: decode again with a sample size and RGB_565
                    AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0x6e), StringDecoder2.decode(new byte[]{}, 0x34) + formatFileSize(baos.toByteArray().length));
                    final BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opt);
                    int sampleSize = roundSampleSize(opt, -1, 256 * 256);//64k
                    opt.inSampleSize = sampleSize;
                    opt.inJustDecodeBounds = false;
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opt);
                    baos.reset();

                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                }
            }
            // On an IOException this is skipped, so nothing is saved.
            saveToDisk(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * With no mapping the failure is delivered right away on the caller's thread. Otherwise the
     * file is checked and decoded on ThreadPools.executor, and results are posted to the main
     * thread.
     */
    public final void loadFromMemory(final String url, final LoadCallback callback) {
        if (memoryCache == null || memoryCache.get(url) == null) {
            callback.onFailure(url, StringDecoder2.decode(new byte[]{}, 0xc0));
            return;
        }
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // A mapped but missing file falls through to the failure post below; the mapping
                // itself is kept.
                if (new File(memoryCache.get(url)).exists()) {
                    try {
                        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0x9b), StringDecoder2.decode(new byte[]{}, 0x6e) + memoryCache.get(url));
                        final Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
                        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0x34), StringDecoder.decode(new byte[]{}, 0x52) + (bitmap == null));
                        // When decodeFile returns null, getByteCount throws NullPointerException.
                        // The catch below then posts onFailure.
                        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 0xc3), StringDecoder.decode(new byte[]{}, 0x2e) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 0x80) + formatSize(bitmap.getByteCount()));
                        if (bitmap != null) {
                            MainThread.handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Exceptions from the callback are printed and swallowed,
                                        // unlike in the notify methods.
                                        callback.onSuccess(url, bitmap);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Throwable ex) {
                        MainThread.handler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(url, StringDecoder.decode(new byte[]{}, 0xe3));
                            }
                        });
                        ex.printStackTrace();
                    }
                    return;
                }
                MainThread.handler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(url, StringDecoder2.decode(new byte[]{}, 0x40));
                    }
                });
            }
        });
    }

}
