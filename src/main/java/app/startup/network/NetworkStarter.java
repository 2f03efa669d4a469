/*
 * Shared callback that takes a download record and decides whether it may proceed. If the network
 * check fails, it reports an AdError to the record's owner and drops the record. Otherwise the
 * record goes into a TaskProcessor owned by the single instance. Any exception during handling is
 * logged and not rethrown.
 */
package app.startup.network;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import lib.text.codec.core.decode.AltStringDecoder;
import lib.text.codec.core.decode.StringDecoder;
import sdk.ads.core.base.impl.download.TaskProcessor;
import app.json.JsonRecord;
import ad.net.AppGlobals;
import ad.net.AdLogger2;
import ad.error.AdError;
import app.net.info.NetworkStateHelper;

/**
 * 检查网络状态
 * 无网时回调错误
 * 有网时交给下一步处理，非WIFI、4G时打印警告
 */
public class NetworkStarter implements Callback {

    public static NetworkStarter instance = null;


    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static Callback getInstance() {
        if (instance == null) {
            synchronized (NetworkStarter.class) {
                if (instance == null) {
                    instance = new NetworkStarter();
                }
            }
        }
        return instance;
    }

    /**
     * With one shared instance, every record handled here reaches the same TaskProcessor.
     */
    public TaskProcessor delegate = new TaskProcessor();


    @Override
    public void handle(final JsonRecord downloadInfo) {

        AdLogger2.info(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 78));

        try {
            Context context = AppGlobals.getAppContext();
            if (!NetworkStateHelper.ensureNetState(context)) {
                // 网络不可用
                AdLogger2.error(AltStringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 167));
                AdError error = new AdError();
                error.setErrorMsg(AltStringDecoder.decode(new byte[]{}, 186));
                // The owner is notified through onError, and the early return keeps the record out
                // of the delegate.
                downloadInfo.owner.onError(error);

                return;
            }

            // 网络可用
            boolean hasFastestNet = NetworkStateHelper.isAdAllowed(context, AdNetType.NETWORK_WIFI.value()) || NetworkStateHelper.isAdAllowed(context, AdNetType.NETWORK_4G.value());
            // This check only adds a warning. Records on slower networks still reach the enqueue
            // call below.
            if (!hasFastestNet) {//既不是4g也不是wifi：2g、3g、其他类型
                AdLogger2.warn(StringDecoder.decode(new byte[]{}, 175), AltStringDecoder.decode(new byte[]{}, 235));
            }

            AdLogger2.info(StringDecoder.decode(new byte[]{}, 228), AltStringDecoder.decode(new byte[]{}, 150));
            // Only records that passed the connectivity check get here.
            delegate.enqueue(downloadInfo);

        } catch (Exception e) {
            // Any exception, such as a null downloadInfo or owner, is logged and swallowed, so no
            // error callback reaches the owner in that case.
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 120), e);
        }
    }

}
