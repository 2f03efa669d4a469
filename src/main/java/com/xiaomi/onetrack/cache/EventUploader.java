/*
 * Sends cached analytics events to the upload endpoint in batches. uploadPending pulls records
 * from EventCache and passes each batch to uploadBatch, which serializes it, gzip-compresses it,
 * encrypts it with the first token from TokenManager, posts it and reads the reply in
 * handleResponse. Records are deleted only after their batch is accepted, so a failed batch stays
 * cached. A single instance, created through the holder class, owns a background HandlerThread
 * whose RetryScheduler receives the sendMessage requests.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.Base64Util;
import com.xiaomi.onetrack.crypto.CipherUtils;
import com.xiaomi.onetrack.crypto.TokenManager;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.storage2.ConfigSync;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import strings.core.runtime.text.decode.PrimaryStringDecoder;
import strings.core.runtime.text.decode.SecondaryStringDecoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传事件数据
 */
public class EventUploader {

    public static final String TAG_ONE = null;

    public static final String TAG_THREE = null;

    private static final String TAG_FIVE = null;

    private static final String TAG_SIX = null;

    private static final String TAG_FOUR = null;

    /**
     * Assigned once by the constructor; sendMessage only forwards to it when it is non-null.
     */
    private RetryScheduler handler;

    public static final String TAG_TWO = null;

    // 单例模式，使用静态内部类
    public static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the uploader and its
         * thread are created then, and JVM class initialization runs this once even with
         * concurrent callers.
         */
        private static final EventUploader INSTANCE = new EventUploader();

        private SingletonHolder() {}

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    private void startHandlerThread() {
        // 创建后台线程和Handler
        HandlerThread handlerThread = new HandlerThread(PrimaryStringDecoder.decode(new byte[]{}, 60));
        // The thread must be started before getLooper, which returns null for an unstarted thread
        // and otherwise waits until its looper exists.
        handlerThread.start();
        // 使用后台线程的Looper来构建Handler对象
        handler = new RetryScheduler(handlerThread.getLooper());
    }

    private EventUploader() {
        startHandlerThread();
    }

    /**
     * Both arguments go to the scheduler unchanged; without a scheduler the request is only logged
     * and dropped.
     */
    public synchronized void sendMessage(int messageType, boolean ignoreNetwork) {
        if (handler != null) {
            handler.scheduleType(messageType, ignoreNetwork);
        } else {
            Logger2.error(PrimaryStringDecoder.decode(new byte[]{}, 181),
                    SecondaryStringDecoder.decode(new byte[]{}, 93));
        }
    }
    /**
     * 处理服务器返回的响应
     */
    private boolean handleResponse(String response) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when the key is absent or not numeric, so such a reply is also
            // counted as success.
            int code = jsonObject.optInt(SecondaryStringDecoder.decode(new byte[]{}, 38));
            // success
            if (code == 0) {
                Logger2.debug(PrimaryStringDecoder.decode(new byte[]{}, 112),
                        SecondaryStringDecoder.decode(new byte[]{}, 67));
                ConfigSync.handleResponseObjectAsync(jsonObject);
                success = true;
            } else if (code == -3) { // 错误码为-3时重新请求config
                Logger2.error(SecondaryStringDecoder.decode(new byte[]{}, 128),
                        PrimaryStringDecoder.decode(new byte[]{}, 171));
                // A config refresh is requested, but success stays false, so the caller keeps the
                // batch cached.
                TokenManager.getInstance().requestConfig();
            } else {
                Logger2.error(PrimaryStringDecoder.decode(new byte[]{}, 15),
                        PrimaryStringDecoder.decode(new byte[]{}, 169) + code);
            }
        } catch (Exception e) {
            // A reply that is not a JSON object throws here and is reported as failure.
            Logger2.error(SecondaryStringDecoder.decode(new byte[]{}, 217),
                    PrimaryStringDecoder.decode(new byte[]{}, 7), e);
        }
        return success;
    }

    /**
     * Returns false only when a batch upload fails; an empty cache, a failed delete or reaching
     * the last batch all return true.
     */
    public boolean uploadPending(int limit) {
        Logger2.debug(PrimaryStringDecoder.decode(new byte[]{}, 40),
                SecondaryStringDecoder.decode(new byte[]{}, 191));
        CacheEntry cacheEntry;
        do {
            cacheEntry = EventCache.getInstance().queryRecords(limit);
            if (cacheEntry == null) {
                Logger2.debug(PrimaryStringDecoder.decode(new byte[]{}, 32),
                        SecondaryStringDecoder.decode(new byte[]{}, 216) + limit);
                return true;
            }
            ArrayList<Long> uploadIds = cacheEntry.ids;
            boolean uploadResult = uploadBatch(cacheEntry.events);
            Logger2.debug(SecondaryStringDecoder.decode(new byte[]{}, 181),
                    SecondaryStringDecoder.decode(new byte[]{}, 209) + uploadResult);
            if (!uploadResult) {
                return false;
            }
            // A delete count of 0 ends the run with true rather than querying again; the new
            // Throwable is logged to record the call stack.
            if (EventCache.getInstance().deleteRecords(uploadIds) == 0) {
                Logger2.error(PrimaryStringDecoder.decode(new byte[]{}, 171),
                        PrimaryStringDecoder.decode(new byte[]{}, 32), new Throwable());
                return true;
            }
        } while (!cacheEntry.lastBatch);
        Logger2.debug(SecondaryStringDecoder.decode(new byte[]{}, 153),
                SecondaryStringDecoder.decode(new byte[]{}, 104) + limit);
        return true;
    }

    private boolean uploadBatch(JSONArray uploadEvents) {
        boolean success = false;
        try {

            String url = AppInfo.getInstance().getUploadUrl();
            String uploadData = uploadEvents.toString();
            Logger2.debug(PrimaryStringDecoder.decode(new byte[]{}, 71),
                    SecondaryStringDecoder.decode(new byte[]{}, 108) + uploadData);
            // 压缩并加密
            byte[] gzipBytes = gzipCompress(uploadData);
            // If compression failed, encrypt returns null and reading its length below throws
            // NullPointerException, which the catch turns into false.
            byte[] encryptEvent = encrypt(gzipBytes);
            Logger2.debug(SecondaryStringDecoder.decode(new byte[]{}, 92),
                    SecondaryStringDecoder.decode(new byte[]{}, 24) + uploadData.length()
                    + SecondaryStringDecoder.decode(new byte[]{}, 22) + encryptEvent.length);
            // 上传
            String upoadResult = HttpUtil.postBytes(url, encryptEvent);
            Logger2.debug(SecondaryStringDecoder.decode(new byte[]{}, 11),
                    SecondaryStringDecoder.decode(new byte[]{}, 10) + upoadResult);
            // A null or empty reply is a failure without parsing.
            if (!TextUtils.isEmpty(upoadResult)) {
                success = handleResponse(upoadResult);
            }
            return success;
        } catch (Exception e) {
            Logger2.error(PrimaryStringDecoder.decode(new byte[]{}, 77),
                    SecondaryStringDecoder.decode(new byte[]{}, 159), e);
            success = false;
        }

        return success;
    }

    /**
     * 压缩：gzip压缩算法
     */
    private static byte[] gzipCompress(String input) {
        byte[] result = null;

        GZIPOutputStream gzip = null;
        ByteArrayOutputStream outputStream = null;
        try {
            // The initial buffer capacity is the uncompressed byte length, which compressed JSON
            // usually stays below.
            outputStream = new ByteArrayOutputStream(input.getBytes(SecondaryStringDecoder.decode(new byte[]{},
                    22)).length);
            gzip = new GZIPOutputStream(outputStream);
            gzip.write(input.getBytes(PrimaryStringDecoder.decode(new byte[]{}, 120)));
            // finish writes the remaining deflated data and the gzip trailer; calling toByteArray
            // before it would give a truncated stream.
            gzip.finish();
            result = outputStream.toByteArray();
            return result;
        } catch (Exception e) {
            Logger2.error(PrimaryStringDecoder.decode(new byte[]{}, 150),
                    SecondaryStringDecoder.decode(new byte[]{}, 192) + e.toString());
            return null;
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so only closing gzip releases its
            // Deflater.
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(gzip);
        }
    }

    /**
     * gzip压缩后再加密
     */
    private byte[] encrypt(byte[] gzipBytes) {
        // Returns null when the gzip step failed, so uploadBatch treats the batch as failed.
        byte[] encryptEvent = null;
        if (gzipBytes == null) {
            Logger2.error(PrimaryStringDecoder.decode(new byte[]{}, 96),
                    PrimaryStringDecoder.decode(new byte[]{}, 115));
        } else {
            // The key is the Base64-decoded first element of the token array returned by
            // TokenManager.
            encryptEvent = CipherUtils.encrypt(gzipBytes, Base64Util.decode(
                    TokenManager.getInstance().getTokens()[0]));
        }
        return encryptEvent;
    }

}
