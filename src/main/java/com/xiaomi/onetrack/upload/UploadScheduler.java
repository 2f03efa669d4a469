/*
 * Runs event uploading on its own background thread through a lazily created singleton.
 * Construction starts a HandlerThread, binds an UploadHandler to its looper and registers a
 * broadcast receiver on the application context. requestUpload queues a type-0 message, which
 * handleMessage turns into an EventUploader.uploadEvents call. A message whose what is 10 does not
 * upload; when UploadSwitch is enabled, it re-queues type 0 after 1000 ms.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.storage2.UploadConfig;
import com.xiaomi.onetrack.http.UploadSwitch;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.codec.impl.PrimaryDecoder;
import obfuscation.strings.runtime.codec.impl.SecondaryDecoder;

/**
 * 数据上传调度实现类
 */
public class UploadScheduler {
    private static final String TAG = null;
    private static final int MSG_UPLOAD = 10;

    /**
     * Field initializers run before the constructor body, so registerReceiver always gets a
     * non-null receiver.
     */
    private BroadcastReceiver receiver = new UploadReceiver(this);

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static UploadScheduler sInstance;

    private UploadHandler handler;

    private UploadScheduler() {
        // 在异步线程执行上传
        HandlerThread thread = new HandlerThread(SecondaryDecoder.decode(new byte[]{}, 53));
        thread.start();
        handler = new UploadHandler(thread.getLooper());
        registerReceiver(AppContext.getContext());
    }

    /**
     * 获取上传handler
     */
    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    /**
     * 触发数据上传
     */
    public void requestUpload() {
        // The delay for type 0 comes from UploadConfig.getIntervalByType(0).
        handler.scheduleUpload(0);
    }

    public static UploadScheduler getInstance() {
        if (sInstance == null) {
            synchronized (UploadScheduler.class) {
                if (sInstance == null) {
                    sInstance = new UploadScheduler();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册广播监听
     *
     * @param context
     */
    private void registerReceiver(Context context) {
        // Without a context no receiver is registered, but the handler thread still runs and
        // requestUpload still works.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(PrimaryDecoder.decode(new byte[]{}, 202));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger2.log(SecondaryDecoder.decode(new byte[]{}, 169),
                    PrimaryDecoder.decode(new byte[]{}, 222) + e);
        }
    }

    public static final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        public void scheduleUpload(int type) {
            // When a message of this type is already queued, it keeps its original delay, so
            // repeated requests do not postpone the upload and it runs only once.
            if (!hasMessages(type)) {
                long delay = UploadConfig.getIntervalByType(type);
                Logger2.log(PrimaryDecoder.decode(new byte[]{}, 163),
                        SecondaryDecoder.decode(new byte[]{}, 223) + type + PrimaryDecoder.decode(new byte[]{}, 23) + delay);
                sendDelayed(type, delay);
            } else {
                Logger2.log(SecondaryDecoder.decode(new byte[]{}, 190),
                        SecondaryDecoder.decode(new byte[]{}, 90) + type);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(PrimaryDecoder.decode(new byte[]{}, 73),
                    SecondaryDecoder.decode(new byte[]{}, 187) + msg.what);
            // Every what other than 10, including 0, falls through to the upload branch.
            if (msg.what == MSG_UPLOAD) {
                boolean uploadEnabled = UploadSwitch.isEnabled();
                Logger2.log(PrimaryDecoder.decode(new byte[]{}, 138),
                        SecondaryDecoder.decode(new byte[]{}, 32) + uploadEnabled);
                // 开启时延迟触发上传
                if (uploadEnabled) {
                    sendDelayed(0, 1000);
                }
            } else {
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback on this handler, which
            // cancels any scheduled upload.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int msgType, long delayMs) {
            // Removing first leaves at most one queued message per type, and the new delay
            // replaces any earlier one.
            removeMessages(msgType);
            Logger2.log(PrimaryDecoder.decode(new byte[]{}, 76),
                    PrimaryDecoder.decode(new byte[]{}, 108) + msgType + PrimaryDecoder.decode(new byte[]{}, 6) + delayMs);
            sendEmptyMessageDelayed(msgType, delayMs);
        }
    }

}
