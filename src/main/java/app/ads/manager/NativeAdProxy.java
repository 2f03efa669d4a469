/*
 * Forwards native-ad operations to an ad.nativead.manager.NativeAdManager held in a lazily created
 * shared proxy. Every method acts only when that delegate exists and catches any Throwable from
 * it. On failure, methods return false or null, or do nothing, so a failure looks the same as a
 * negative result. Some failures print a stack trace and others are dropped silently. canShow and
 * showNativeAd build on the stored-data and dispatch methods.
 */
package app.ads.manager;

import app.cache.util.AppLog;
import app.ads.model.AdInfo;
import app.text.codec.decode.impl.StringDecoder2;

public class NativeAdProxy {

    public static NativeAdProxy instance;
    /**
     * Stays null if construction throws an Exception, after which every method returns false or
     * null, or does nothing.
     */
    public ad.nativead.manager.NativeAdManager delegate = null;
    public static String TAG = "NativeDispachProxy";

    public NativeAdProxy() {
        try {
            // Only Exception is caught here, so an Error thrown during construction escapes from
            // getInstance.
            delegate = new ad.nativead.manager.NativeAdManager();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first call creates the proxy, and later calls reuse it, even when its delegate failed to
     * build.
     */
    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    public boolean closeAd(AdController controller) {
        if (delegate != null) {
            try {
                return delegate.closeEmbeddedAd(controller);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }


    public boolean openAd(AdInfo adInfo, AdCallback callback) {
        if (delegate != null) {
            try {
                // Any Throwable is swallowed without a log and reported as false, just like a
                // refusal to open.
                return delegate.openEmbeddedAd(adInfo, callback);
            } catch (Throwable th) {

            }
        }
        return false;
    }

    public Object getNativeData(int key) {
        if (delegate != null) {
            try {
                // A null result can mean no data stored under the key or a failure in the
                // delegate.
                return delegate.getNativeDataById(key);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }

    public void putNativeData(int key, Object obj) {
        if (delegate != null) {
            try {
                delegate.putNativeData(key, obj);
            } catch (Throwable th) {

            }
        }
    }

    public void removeNativeData(int key) {
        AppLog.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 173));
        if (delegate != null) {
            try {
                delegate.removeNativeData(key);
            } catch (Throwable th) {

            }
        }
    }

    public void closeNativeAd(String key) {
        if (delegate != null) {
            try {
                delegate.closeNativeAD(key);
            } catch (Throwable th) {

            }
        }
    }

    public void sendEvent(int event) {
        if (delegate != null) {
            try {
                // Always passes 1 and null as the delegate's second and third arguments.
                delegate.eventCallBack(event, 1, null);
            } catch (Throwable th) {

            }
        }
    }

    public boolean dispatchNativeAd(AdController adController, AdCallback adCallback) {
        if (delegate != null) {
            try {
                return delegate.dispatchNativeAd(adController, adCallback);
            } catch (Throwable th) {
                // Logs the throwable's message after a decoded prefix before returning false.
                AppLog.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 52) + th.getMessage());
                th.printStackTrace();
            }
        }
        return false;
    }

    public boolean showNativeAd(AdController adController, AdCallback adCallback) {
        return dispatchNativeAd(adController, adCallback);
    }

    public boolean canShow(AdController adController) {
        // For example, a controller with request id 7 is showable only when native data is stored
        // under key 7; a null controller gives false without any lookup.
        return adController != null && getNativeData(adController.getRequestId()) != null;
    }

    // an ad closed by its SDK takes the native view of the same placement with it
    public void handleEvent(String placementId) {
        closeNativeAd(placementId);
    }

    /**
     * Closes by int key, while closeNativeAd closes by string key; failures print a stack trace
     * and return nothing.
     */
    public void closeNativeAdById(int key) {
        if (delegate != null) {
            try {
                delegate.closeNativeAdById(key);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
