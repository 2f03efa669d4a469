/*
 * Routes ad lifecycle events (show, click, event, dispatch, close, open) from an AdController to
 * listeners and callbacks held in three public maps that callers fill. Listeners are looked up
 * first by the controller's numeric id and then by its string ad id, while callbacks are looked up
 * only by the string ad id. Each notify method does its own lookup and does nothing when no match
 * is found. Closing an ad calls onClose and then drops only the numeric-id listener entry. The
 * shared instance comes from Singleton.getInstance.
 */
package app.ads.manager;

import android.text.TextUtils;

import app.log.base.Singleton;
import app.cache.util.AppLog;
import app.ads.model.AdInfo;
import app.text.codec.decode.impl.StringDecoder;
import app.text.codec.decode.impl.StringDecoder2;

import java.util.HashMap;

public class NativeAdManager extends Singleton {

    /**
     * Keyed by string ad id; read by findCallback and closeCallback.
     */
    public final HashMap<String, NativeAdCallback> callbacksById = new HashMap<>();
    /**
     * Fallback listeners keyed by string ad id, used only when the numeric map has no entry for
     * the controller; handleAdClose never removes from it.
     */
    public final HashMap<String, NativeAdListener> listenersById = new HashMap<>();
    /**
     * Preferred listeners keyed by numeric id; handleAdClose removes an entry once its ad closes.
     */
    public final HashMap<Integer, NativeAdListener> listenersByNumericId = new HashMap<>();

    /**
     * The cast holds only if Singleton.getInstance returns an object of the class passed as its
     * key.
     */
    public static NativeAdManager getShared() {
        return (NativeAdManager) Singleton.getInstance(NativeAdManager.class);
    }

    public interface NativeAdListener {
        void onDispatch(AdController adController, NativeAdInfo adInfo);

        void onShow(AdController adController);

        void onClick(AdController adController);

        void onEvent(AdController adController);

        void onClose(AdController adController);
    }


    public interface NativeAdCallback {
        void onOpen(AdController adController, NativeAdInfo adInfo);

        void onCallbackEvent(AdController adController);

        void onCallbackClose();
    }

    /*
        返回具体广告信息
    * */
    public AdInfo lookupListener(String str) {
        // Reads none of the maps here and returns whatever AdManager holds for the given id,
        // possibly null.
        return AdManager.getInstance().getAdInfo(str);
    }

    /*
        展示广告，
        1 获取广告监听  findListener
        2 触发展示广告
    * */
    public void showAd(AdController adController) {
        // The trace below is logged even when no listener is found.
        final NativeAdListener findListener = findListener(adController);
        String tag = StringDecoder2.decode(new byte[]{}, 24);
        AppLog.logTrace(tag, StringDecoder.decode(new byte[]{}, 67));

        if (findListener != null) {
            String showTag = StringDecoder.decode(new byte[]{}, 3);
            AppLog.logTrace(showTag, StringDecoder.decode(new byte[]{}, 199));
            findListener.onShow(adController);
        }
    }

    /*
        广告关闭事件触发，并移除数字ID对应的监听
     */
    public void handleAdClose(AdController adController) {
        String prefix = StringDecoder2.decode(new byte[]{}, 246);
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        // The logged count is the size of the string-id map, not the numeric map that shrinks
        // below.
        sb.append(this.listenersById.size());
        String message = sb.toString();

        String tag = StringDecoder2.decode(new byte[]{}, 219);
        AppLog.logTrace(tag, message);
        NativeAdListener findListener = findListener(adController);
        if (findListener != null) {
            String closeTag = StringDecoder2.decode(new byte[]{}, 14);
            AppLog.logTrace(closeTag, StringDecoder2.decode(new byte[]{}, 108));
            findListener.onClose(adController);
            // Runs after onClose, so the closing listener still gets the event. Its string-id
            // entry remains, so later lookups for the same ad id can still reach it through
            // listenersById.
            removeListenerById(adController);
        }
    }

    /*
        触发执行回调 onOpen
    * */
    public void notifyCallback(AdController adController, NativeAdInfo nativeAdInfo) {
        NativeAdCallback findCallback = findCallback(adController);
        if (findCallback != null) {
            findCallback.onOpen(adController, nativeAdInfo);
        }
    }


    /*
        广告事件触发
     */
    public void dispatchToListener(AdController adController, NativeAdInfo nativeAdInfo) {
        NativeAdListener findListener = findListener(adController);
        if (findListener != null) {
            findListener.onDispatch(adController, nativeAdInfo);
        }
    }

    /*
        广告事件触发
     */
    public void notifyListenerEvent(AdController adController) {
        NativeAdListener findListener = findListener(adController);
        if (findListener != null) {
            findListener.onEvent(adController);
        }
    }


    public void clickAd(AdController adController) {
        NativeAdListener findListener = findListener(adController);
        if (findListener != null) {
            findListener.onClick(adController);
        }
    }


    /*
        关闭回调监听事件
     */
    public void closeCallback(String str) {
        // Looks up by the raw string, without a controller; an unknown key, or null when no null
        // key is stored, finds nothing and does nothing.
        NativeAdCallback nativeAdCallback = this.callbacksById.get(str);
        if (nativeAdCallback != null) {
            nativeAdCallback.onCallbackClose();
        }
    }

    /*
        触发广告事件
    */
    public void dispatchCallbackEvent(AdController adController) {
        NativeAdCallback findCallback = findCallback(adController);
        if (findCallback != null) {
            findCallback.onCallbackEvent(adController);
        }
    }

    /*
       获取NativeCallback 信息
    * */
    public final NativeAdCallback findCallback(AdController adController) {
        // A null controller or an empty or null ad id gives null without touching the map.
        if (adController != null && !TextUtils.isEmpty(adController.getAdId())) {
            return this.callbacksById.get(adController.getAdId());
        }
        return null;
    }


    /*
       获取NativeListener 信息
   */
    public final NativeAdListener findListener(AdController addInfo) {
        if (addInfo == null) {
            return null;
        }

        NativeAdListener listener = null;

        // For example, a controller with numeric id 5 present in the numeric map gets that
        // listener even if listenersById also holds its ad id. If id 5 is mapped to null, the
        // result is null with no fallback, since containsKey is true.
        if (listenersByNumericId.size() > 0 && listenersByNumericId.containsKey(addInfo.getNumericId())) {
            listener = listenersByNumericId.get(addInfo.getNumericId());
        } else if (listenersById.size() > 0 && !TextUtils.isEmpty(addInfo.getAdId())) {
            listener = listenersById.get(addInfo.getAdId());
        }

        return listener;
    }

    /*
        移除数字ID对应的NativeListener
    */
    public final void removeListenerById(AdController addInfo) {
        // Removing an absent key leaves the map unchanged, so repeated closes do no harm.
        if (addInfo != null && listenersByNumericId.size() > 0) {
            listenersByNumericId.remove(addInfo.getNumericId());
        }
    }
}
