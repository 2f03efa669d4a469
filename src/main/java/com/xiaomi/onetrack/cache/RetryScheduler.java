/*
 * Drives event uploads from a Handler whose message codes are upload types, plus one reserved code
 * that runs a retry loop with exponential backoff. Type messages are queued by scheduleType and
 * ScheduleTask. handleMessage checks UploadConfig, asks EventUploader to upload that type and, on
 * failure, starts the retry loop unless a retry message is already queued. Both places that post
 * the retry code check for or remove an existing one first, so at most one retry message is
 * queued. A network broadcast receiver is registered at construction and delivers on this
 * handler's thread.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.storage2.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import strings.obf.obf.codec.codec.StringDecoder;
import strings.obf.obf.codec.codec.StringDecoder2;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryScheduler extends Handler {
    private static final int CHECK_DELAY_LONG = 15 * 1000;
    private static final int CHECK_DELAY_SHORT = 5 * 1000;
    private static final int MAX_DELAY_LIMIT = 20 * 60 * 1000;      // 缓存重试间隔最大时间，单位毫秒，20分钟
    private static final String tag = null;

    /**
     * Reserved message code for the retry loop; it must not equal any upload type passed to
     * scheduleType, or that type would be treated as a retry.
     */
    private final int RETRY_WHAT = 1000;
    private final int DEFAULT_DELAY = 10 * 1000;                    // 全局默认缓存重试间隔时间，单位毫秒
    private final int MAX_DELAY = 20 * 60 * 1000;                   // 缓存重试间隔最大时间，单位毫秒
    /**
     * Current backoff, shared by handleMessage and scheduleRetry; it returns to 10 s only when a
     * retry upload succeeds.
     */
    private int currentDelay = DEFAULT_DELAY;
    private AtomicBoolean started = new AtomicBoolean(false);
    private BroadcastReceiver networkReceiver;

    public RetryScheduler(Looper looper) {
        super(looper);
        networkReceiver = new NetworkReceiver(this);    // 创建广播接收器
        // Registration happens during construction, so broadcasts can arrive as soon as the
        // scheduler exists; it is skipped when AppContext returns null.
        registerNetworkReceiver(AppContext.getContext());
    }

    /**
     * Exposes the flag to code outside this class; nothing shown here sets it.
     */
    public static AtomicBoolean getStarted(RetryScheduler scheduler) {
        return scheduler.started;
    }
    
    private void scheduleRetry() {
        // 上传成功则重置重试间隔
        if (EventUploader.getInstance().uploadPending(2)) {
            // Success ends the loop without posting another retry message, so the next chain
            // starts again from 10 s.
            currentDelay = DEFAULT_DELAY;
            Logger2.log(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 51));
            return;
        }

        // 未上传成功则延迟重试
        removeMessages(RETRY_WHAT);
        // Doubling then capping: 10 s becomes 20, 40, 80, 160, 320 and 640 s, then 1280 s is cut
        // to 1200 s and stays there.
        currentDelay = currentDelay * 2;    // (1,2,4,8,*2)逐渐增大重试间隔
        if (currentDelay > MAX_DELAY) {
            currentDelay = MAX_DELAY;
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 61) + currentDelay);
        sendEmptyMessageDelayed(RETRY_WHAT, currentDelay);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When any upload precondition fails, the message is dropped without rescheduling, so a
        // retry chain stops here until something queues a new message.
        if (!UploadConfig.isReadyToUpload() || !UploadConfig.isUploadAllowed() || UploadConfig.getEnabled()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 247)
                    + UploadConfig.isReadyToUpload() + StringDecoder2.decode(new byte[]{}, 58)
                    + UploadConfig.isUploadAllowed() + StringDecoder.decode(new byte[]{}, 143)
                    + UploadConfig.getEnabled());
            return;
        }

        int what = msg.what;

        // 重试调度。同一时间只允许一个重试轮训调度
        if (what == RETRY_WHAT) {
            // Retry messages take the backoff path instead of uploading a type directly.
            scheduleRetry();
            return;
        }

        // 直接上传
        boolean uploaded = EventUploader.getInstance().uploadPending(what);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 212) + uploaded
                + StringDecoder2.decode(new byte[]{}, 118) + what);
        if (!uploaded) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 97));
            // The first retry fires after the current delay, not a doubled one; if a retry is
            // already queued, its timing is kept.
            if (!hasMessages(RETRY_WHAT)) {
                sendEmptyMessageDelayed(RETRY_WHAT, currentDelay);
                Logger2.log(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 167) + currentDelay);
            }
        }
    }

    /**
     * 根据类型调度上传
     *
     * @param type        上传类型
     * @param immediately 是否立即上传
     */
    public void scheduleType(int type, boolean immediately) {
        // While a retry is queued, type requests are dropped, not deferred.
        if (hasMessages(RETRY_WHAT)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 74) + type);
            return;
        }

        // immediately clears the queued message so the type is re-posted with zero delay;
        // otherwise an existing queued message keeps its original time.
        if (immediately){
            removeMessages(type);        // 先清空
        }
        if (!hasMessages(type)) {
            long delay = immediately ? 0 : UploadConfig.getIntervalByType(type);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 211) + type
                    + StringDecoder2.decode(new byte[]{}, 213) + delay);
            scheduleMessageDelayed(type, delay);
        }
    }

    private void registerNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }

        // Passing this handler makes onReceive run on the handler's looper thread, serialised with
        // handleMessage; registration failures are logged and swallowed.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 21));
            // 保持在当前线程接收广播
            context.registerReceiver(networkReceiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 135) + e);
        }
    }

    /**
     * Removes any message of the same type first so exactly one stays queued.
     */
    private void scheduleMessageDelayed(int type, long delay) {
        removeMessages(type);    // 先清空
        Logger2.log(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 157) + type + StringDecoder2.decode(new byte[]{}, 110) + delay);
        sendEmptyMessageDelayed(type, delay);
    }

    /**
     * Hands InitTask to TaskExecutor so initialisation runs off the caller's thread.
     */
    public void startAsync() {
        TaskExecutor.execute(new InitTask(this));
    }

}
