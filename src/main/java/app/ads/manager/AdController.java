/*
 * Keeps a request as a string map that init fills from JSON, read by getters that fall back to
 * empty text or defaults. Its status and event log change through moveTo, fail and notifyEvent.
 * notifyEvent is the single fan-out: it calls the listener, then pushes status and event into each
 * result-callback controller, which fans out in turn. Most methods are aliases of these paths.
 * release detaches everything and runs the destroy callback at most once.
 */
package app.ads.manager;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import app.ads.model.AdInfo;
import app.core.ads.holder.AdHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One ad request of the game: its parameters (ids, type, source, placement) and its state, which the
 * ad platforms report into (loaded, ready, shown, clicked, closed, failed) and which is handed on to
 * the request's listener and to the requests that asked for its result.
 */
public class AdController {
    public static final String TAG = "AdController";

    /**
     * These are keys into params. Getters read them through get or getInt, so a missing key reads
     * as empty text or as the getter's fallback.
     */
    public static final String KEY_REQUEST_ID = app.text.codec.StringDecoder.decode(new byte[]{}, 168);
    public static final String KEY_TYPE = app.common.util.text.codec.StringDecoder2.decode(new byte[]{}, 224);
    public static final String KEY_SOURCE = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_PLACEMENT = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_AD_ID = app.common.util.text.codec.StringDecoder.decode(new byte[]{}, 148);
    public static final String KEY_SLOT = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_APP_ID = app.common.util.text.codec.StringDecoder2.decode(new byte[]{}, 252);
    public static final String KEY_CONTAINER = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_GRAVITY = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_VALUE = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_OPEN_TYPE = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_TEMPLATE_TYPE = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_STYLE = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_LIMIT_EXEMPT = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_HASH_ID = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_OFFER_ID = app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    public static final String KEY_APP_NAME = app.text.codec.StringDecoder.decode(new byte[]{}, 0);

    public static final String BANNER = app.common.util.text.codec.StringDecoder2.decode(new byte[]{}, 73);
    public static final int PLATFORM_TYPE = 1;

    /**
     * These are the values of status. Only onReleased and destroy test status before changing it;
     * every other method sets it whatever its current value.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_OPENING = 3;
    public static final int STATUS_SHOWN = 4;
    public static final int STATUS_DONE = 5;
    public static final int STATUS_FAILED = 6;

    /**
     * These names go to notifyEvent, and from there to the listener and to each result callback.
     * prepare passes the literal "load" instead of one of these constants.
     */
    public static final String EVENT_LOADED = "loaded";
    public static final String EVENT_READY = "ready";
    public static final String EVENT_SHOWN = "shown";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_CLOSED = "closed";
    public static final String EVENT_REWARDED = "rewarded";
    public static final String EVENT_LOAD_ERROR = "loadError";
    public static final String EVENT_SHOW_ERROR = "showError";
    public static final String EVENT_ERROR = "error";
    public static final String EVENT_BLOCKED = "blocked";
    public static final String EVENT_CANCELLED = "cancelled";

    /**
     * These are the kinds for the static reportEvent, which stores key.name() together with the ad
     * id.
     */
    public enum AdKeys {
        ERROR, CLICK, IMPRESSION, SHOW, CLOSE, LOAD_ERROR, SHOW_ERROR, EVENT, STATE, RESULT
    }

    public interface AdListener {
        void onAdEvent(String event, String detail);

        void onAdReady(AdInfo info);
    }

    public interface DestroyCallback {
        void onDestroy();
    }

    /** The events recorded for requests that exist only as an ad id (no request of the game). */
    public static final List<String> recordedEvents = new ArrayList<>();

    /**
     * The constructor keeps the given map itself rather than a copy, so the owner's later changes
     * show here. getParams hands out the same map.
     */
    public final HashMap<String, String> params;
    /**
     * Every notifyEvent appends the event name. Only prepare clears the log.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * These controllers take over this one's status and events in notifyEvent. addResultCallback
     * keeps out null, this controller and duplicates.
     */
    public final List<AdController> resultCallbacks = new ArrayList<>();
    public int status = STATUS_NONE;
    public int openCount;
    public boolean clicked;
    public boolean cancelled;
    /**
     * Both error fields stay empty until fail sets them. prepare and reset empty them again.
     */
    public String errorCode = "";
    public String errorMessage = "";
    public AdListener listener;
    public DestroyCallback destroyCallback;
    public AdHolder holder;

    public AdController() {
        this(new HashMap<String, String>());
    }

    public AdController(HashMap<String, String> params) {
        // A null map is replaced by an empty one, so params is never null.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    /**
     * Copies each JSON member into params as text, overwriting same-named keys and keeping the
     * rest. Empty text or unparsable JSON returns false and leaves params untouched. Otherwise the
     * result is true only if the request id parses to a non-negative int: "7" gives true, while
     * "-1" or "x" gives false.
     */
    public boolean init(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception e) {
            Log.w(TAG, "bad request " + json, e);
            return false;
        }
        return params.containsKey(KEY_REQUEST_ID) && getRequestId() >= 0;
    }

    public String get(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    /**
     * parseInt throws on a missing key (null), on non-numeric text, on surrounding spaces and on
     * values outside int range. Each of these returns fallback, while "12" gives 12.
     */
    public int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Returns the live map, so writing through it changes this request.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void updateParams(HashMap<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public void mergeFrom(AdController other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public String getExtra(String key) {
        return get(key);
    }

    public void putExtra(String key, String value) {
        setParam(key, value);
    }

    public String getMessage(String key) {
        return get(key);
    }

    public int getIntValue(String key) {
        return getInt(key, -1);
    }

    // ids: the request's number, and the ad id handed to the SDKs and recorders

    public int getRequestId() {
        // Returns -1 when the id is missing or unreadable, the same value init rejects. getId,
        // getIndex, getNumericId and getCode all return this number.
        return getInt(KEY_REQUEST_ID, -1);
    }

    public int getId() {
        return getRequestId();
    }

    public int getIndex() {
        return getRequestId();
    }

    public int getNumericId() {
        return getRequestId();
    }

    public int getCode() {
        return getRequestId();
    }

    /**
     * Returns empty text when the key is absent. The aliases below and buildKey all read this, so
     * buildKey("_x") without an ad id gives "_x".
     */
    public String getAdId() {
        return get(KEY_AD_ID);
    }

    public String getPlacementId() {
        return getAdId();
    }

    public String getSlotId() {
        return getAdId();
    }

    public String getPosId() {
        return getAdId();
    }

    public String getAdTag() {
        return getAdId();
    }

    public String getAdUnitId() {
        return getAdId();
    }

    public String getUnitId() {
        return getAdId();
    }

    public String getEventName() {
        return getAdId();
    }

    public String buildKey(String suffix) {
        return getAdId() + suffix;
    }

    public String getType() {
        return get(KEY_TYPE);
    }

    public String getAdType() {
        return getType();
    }

    public String getPlatform() {
        return getType();
    }

    public String getSourceName() {
        return get(KEY_SOURCE);
    }

    public String getPlacement() {
        return get(KEY_PLACEMENT);
    }

    public String getContainerName() {
        // An empty container falls back to the placement: placement "top" with no container gives
        // "top".
        String container = get(KEY_CONTAINER);
        return container.length() > 0 ? container : getPlacement();
    }

    public String getSlot() {
        return get(KEY_SLOT);
    }

    public String getAppId() {
        return get(KEY_APP_ID);
    }

    public String getOpenType() {
        return get(KEY_OPEN_TYPE);
    }

    public String getTemplateType() {
        return get(KEY_TEMPLATE_TYPE);
    }

    public int getStyle() {
        return getInt(KEY_STYLE, 0);
    }

    public String getHashId() {
        return get(KEY_HASH_ID);
    }

    public String getOfferId() {
        return get(KEY_OFFER_ID);
    }

    public String getAppName() {
        return get(KEY_APP_NAME);
    }

    public int getGravity() {
        return getInt(KEY_GRAVITY, 0);
    }

    public void setGravity(int gravity) {
        setParam(KEY_GRAVITY, String.valueOf(gravity));
    }

    public int getValue() {
        return getInt(KEY_VALUE, 0);
    }

    public boolean isLimitExempt() {
        // Accepts "1", or "true" in any letter case. "yes", "0" or a missing key give false.
        return "1".equals(get(KEY_LIMIT_EXEMPT)) || "true".equalsIgnoreCase(get(KEY_LIMIT_EXEMPT));
    }

    public int getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    // listeners

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void addResultCallback(AdController controller) {
        // contains uses equals, which AdController does not override, so only the same object
        // counts as a duplicate. Adding this controller itself would make notifyEvent call itself
        // without end.
        if (controller != null && controller != this && !resultCallbacks.contains(controller)) {
            resultCallbacks.add(controller);
        }
    }

    public void setDestroyCallback(DestroyCallback callback) {
        this.destroyCallback = callback;
    }

    /**
     * The holder is passed as an AdInfo, so AdHolder is a subtype of it. A listener set after this
     * call never receives onAdReady for this holder.
     */
    public void attachHolder(AdHolder holder) {
        this.holder = holder;
        if (listener != null) {
            listener.onAdReady(holder);
        }
    }

    /**
     * Records the event, logs it and calls the listener. It then hands its status and the event to
     * each result callback through takeResult, which repeats this fan-out. Looping over a copy
     * lets a callback change the list during the loop, for example through removeAd.
     */
    public final void notifyEvent(String event, String detail) {
        events.add(event);
        Log.d(TAG, "request " + getRequestId() + " " + getType() + ": " + event + " " + detail);
        if (listener != null) {
            listener.onAdEvent(event, detail);
        }
        for (AdController controller : new ArrayList<>(resultCallbacks)) {
            controller.takeResult(status, event, detail);
        }
    }

    public final void takeResult(int newStatus, String event, String detail) {
        status = newStatus;
        notifyEvent(event, detail);
    }

    public final void moveTo(int newStatus, String event) {
        status = newStatus;
        notifyEvent(event, "");
    }

    /**
     * A null code becomes empty. For example, code "3", reason "timeout" and detail "" give
     * errorMessage "timeout " and listener detail "3 timeout ".
     */
    public final void fail(String event, String reason, String code, String detail) {
        status = STATUS_FAILED;
        errorCode = code != null ? code : "";
        errorMessage = reason + " " + detail;
        notifyEvent(event, errorCode + " " + errorMessage);
    }

    // loaded

    public void prepare() {
        // Clears the log and the error, then moves to LOADING. The clicked and cancelled flags,
        // openCount and the callbacks carry over.
        events.clear();
        errorCode = "";
        errorMessage = "";
        moveTo(STATUS_LOADING, "load");
    }

    /**
     * onLoaded and onReady both reach READY and differ only in the event name.
     */
    public void onLoaded() {
        moveTo(STATUS_READY, EVENT_LOADED);
    }

    public void onAdLoaded() {
        onLoaded();
    }

    public void onLoadComplete() {
        onLoaded();
    }

    public void onReady() {
        moveTo(STATUS_READY, EVENT_READY);
    }

    public void notifyReady() {
        onReady();
    }

    // shown

    public void markOpening() {
        // Sets status only, with no event and no callbacks.
        status = STATUS_OPENING;
    }

    public void recordOpen() {
        openCount++;
    }

    /**
     * Unlike markShown and onDisplayed, this emits the shown event and reports the type through
     * logSlot, on every call.
     */
    public void onShown() {
        moveTo(STATUS_SHOWN, EVENT_SHOWN);
        EventReporter.getInstance().logSlot(getType());
    }

    public void onShow() {
        onShown();
    }

    public void onDisplayed() {
        status = STATUS_SHOWN;
    }

    public void reportShow() {
        onDisplayed();
    }

    public void markShown() {
        status = STATUS_SHOWN;
    }

    /**
     * Clears only the error text; status, events and flags are kept.
     */
    public void reset() {
        errorCode = "";
        errorMessage = "";
    }

    public void clearState() {
        clicked = false;
    }

    public void retry() {
        onShown();
    }

    // clicked

    public void onClicked() {
        // There is no guard against repeats: each call notifies and tracks again.
        clicked = true;
        notifyEvent(EVENT_CLICKED, "");
        EventReporter.getInstance().track(getType());
    }

    public void onClick() {
        onClicked();
    }

    public void reportClick() {
        onClicked();
    }

    public void markClicked() {
        clicked = true;
    }

    // closed

    public void onReleased() {
        // Makes closing idempotent: once DONE, no alias emits a second closed event. markCancelled
        // and markClosed also leave DONE, so a later close is silent.
        if (status == STATUS_DONE) {
            return;
        }
        moveTo(STATUS_DONE, EVENT_CLOSED);
    }

    public void onDismiss() {
        onReleased();
    }

    public void reportDismiss() {
        onReleased();
    }

    public void onShownClosed() {
        onReleased();
    }

    public void markClosed() {
        status = STATUS_DONE;
    }

    public void closeIndexed() {
        onReleased();
    }

    public void finish() {
        onReleased();
    }

    /**
     * Emits rewarded without changing status.
     */
    public void onSuccess() {
        notifyEvent(EVENT_REWARDED, "");
    }

    public void markCancelled() {
        cancelled = true;
        moveTo(STATUS_DONE, EVENT_CANCELLED);
    }

    public void markBlocked() {
        // Sets FAILED without an error code, so destroy later skips the closed event.
        status = STATUS_FAILED;
        notifyEvent(EVENT_BLOCKED, "");
    }

    public void removeAd(AdController controller) {
        if (controller != null) {
            resultCallbacks.remove(controller);
        }
    }

    /** Closes the request for good: its SDK ad is dropped through the destroy callback. */
    public void destroy() {
        // A failed or blocked request is released without a closed event. Any other request closes
        // first through onReleased.
        if (status != STATUS_FAILED) {
            onReleased();
        }
        release();
    }

    public void close() {
        destroy();
    }

    public void release() {
        // The callback field is cleared before it runs, so a second or re-entrant release does not
        // run it again. After this, events reach nobody, while status, params and the event log
        // stay.
        DestroyCallback callback = destroyCallback;
        destroyCallback = null;
        if (callback != null) {
            callback.onDestroy();
        }
        listener = null;
        resultCallbacks.clear();
        holder = null;
    }

    // errors

    public void reportFailure(String event, String reason, String code, String detail) {
        // The event argument is unused: each variant picks its own event name (error, showError or
        // loadError) and passes the rest to fail.
        fail(EVENT_ERROR, reason, code, detail);
    }

    public void reportEvent(String event, String reason, String code, String detail) {
        fail(EVENT_ERROR, reason, code, detail);
    }

    public void notifyError(String event, String reason, String code, String detail) {
        fail(EVENT_ERROR, reason, code, detail);
    }

    public void reportError(String event, String reason, String code, String detail) {
        fail(EVENT_SHOW_ERROR, reason, code, detail);
    }

    public void showMessage(String event, String reason, String code, String detail) {
        fail(EVENT_SHOW_ERROR, reason, code, detail);
    }

    public void reportLoadFailure(String event, String reason, String code, String detail) {
        fail(EVENT_LOAD_ERROR, reason, code, detail);
    }

    public void reportLoadError(String event, String reason, String code, String detail) {
        fail(EVENT_LOAD_ERROR, reason, code, detail);
    }

    /**
     * Code comes first here, the reverse of the reason-then-code order of the four-argument
     * variants.
     */
    public void reportError(String code, String reason) {
        fail(EVENT_ERROR, reason, code, "");
    }

    public void setError(String code, String reason) {
        fail(EVENT_LOAD_ERROR, reason, code, "");
    }

    public void setShowError(String code, String reason) {
        fail(EVENT_SHOW_ERROR, reason, code, "");
    }

    /** Records an event of an ad that has no request of the game behind it. */
    public static void reportEvent(String event, AdKeys key, String adId) {
        // Entries read "KEY:adId", so CLICK with "a1" gives "CLICK:a1". The event name reaches
        // only the log. Writers lock the list, so readers should hold the same lock.
        synchronized (recordedEvents) {
            recordedEvents.add(key.name() + ":" + adId);
        }
        Log.d(TAG, "ad " + adId + " " + key + " " + event);
    }

    public static void recordEvent(String event, AdKeys key, String adId) {
        reportEvent(event, key, adId);
    }

    /**
     * Stores code where the other variants store the ad id.
     */
    public static void reportError(String event, AdKeys key, String code) {
        reportEvent(event, key, code);
    }

    @Override
    public String toString() {
        return "AdController" + params + " status=" + status;
    }
}
