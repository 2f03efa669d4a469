/*
 * Holds one event record and assembles the common JSON that goes with outgoing events. A record's
 * name, category, source, priority, two times and extras are set either through the plain setters
 * or through the nested Builder, whose build copies them into a new instance, and isValid checks
 * the minimum needed. The static buildEventJson overloads each fill a fresh JSONObject from an
 * event name or an ApiEvent plus configuration, feature switches, and device and app state, adding
 * identifiers only for non-internal events. EventKeys supplies every property name they write.
 */
package com.xiaomi.onetrack.event3;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.http.UploadSwitch;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EncodeUtil;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Preferences;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.SourceInfo;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件打点 EventBuilder
 */
public class EventBuilder {
    /**
     * Priority levels. TYPE_NONE is the default for both the record and the Builder, so a priority
     * that was never set reads back as 0.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_ALL = 2;

    /**
     * String fields start as null, not as an empty string. isValid uses TextUtils.isEmpty, which
     * treats null and empty alike, so an unset name or category fails the check.
     */
    private static final String NULL_VALUE = null;

    private String eventName = NULL_VALUE;
    private String eventCategory = NULL_VALUE;
    private String eventSource = NULL_VALUE;
    private int priority = TYPE_NONE;
    private long createTime = 0;
    private long eventTime = 0;

    private JSONObject extras = null;

    /**
     * Copies each Builder field through its static accessor. After this the record and the Builder
     * change independently, except that both refer to the same extras JSONObject.
     */
    private EventBuilder(Builder builder) {
        this.eventTime = Builder.getEventTime(builder);
        this.eventName = Builder.getEventName(builder);
        this.eventCategory = Builder.getEventCategory(builder);
        this.eventSource = Builder.getEventSource(builder);
        this.priority = Builder.getPriority(builder);
        this.extras = Builder.getExtras(builder);
        this.createTime = Builder.getCreateTime(builder);
    }

    /**
     * Leaves every field at its default: null strings, TYPE_NONE, zero times and null extras.
     * isValid rejects such a record until the extras, name and category are set.
     */
    public EventBuilder() {

    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * Times are stored as given, with no check. 0 is the unset value for both createTime and
     * eventTime.
     */
    public void setCreateTime(long mCereateTime) {
        this.createTime = mCereateTime;
    }

    public void setEventTime(long mEventTime) {
        this.eventTime = mEventTime;
    }


    public long getEventTime() {
        return eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public String getEventSource() {
        return eventSource;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * These four getters return existing fields under other names. The app ID is the category, the
     * package name is the event name, the level is the priority and the data is the extras, so
     * setting one also changes the other.
     */
    public String getAppId() {
        return eventCategory;
    }

    public String getPackageName() {
        return eventName;
    }

    public int getLevel() {
        return priority;
    }

    public JSONObject getData() {
        return extras;
    }

    /**
     * Mirrors the record's fields with the same defaults, and each setter returns this for
     * chaining. Every call to build makes a new record from the current values, so one Builder can
     * produce several records.
     */
    public static class Builder {
        private String eventName = NULL_VALUE;
        private String eventCategory = NULL_VALUE;
        private String eventSource = NULL_VALUE;
        private long createTime = 0;
        private long eventTime = 0;
        private int priority = TYPE_NONE;
        private JSONObject extras = null;

        /**
         * These static accessors take the Builder as an argument, and they are what the private
         * EventBuilder constructor reads.
         */
        public static long getEventTime(Builder builder) {
            return builder.eventTime;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getEventCategory(Builder builder) {
            return builder.eventCategory;
        }

        public static String getEventSource(Builder builder) {
            return builder.eventSource;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public Builder setEventTime(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        public Builder setEventCategory(String eventCategory) {
            this.eventCategory = eventCategory;
            return this;
        }

        public Builder setEventSource(String eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCreateTime(long mCereateTime) {
            this.createTime = mCereateTime;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public EventBuilder build() {
            return new EventBuilder(this);
        }
    }

    /**
     * True only when extras exists and holds both required keys and the name and category are both
     * non-empty. For example, extras holding only one of the keys gives false even when a name and
     * category are set. Any exception is logged and reported as false instead of being thrown.
     */
    public boolean isValid() {
        try {
            return (this.extras != null && this.extras.has(StringDecoder2.decode(new byte[]{}, 200))
                    && this.extras.has(StringDecoder.decode(new byte[]{}, 208)))
                    && !TextUtils.isEmpty(this.eventName)
                    && !TextUtils.isEmpty(this.eventCategory);
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 241),
                    StringDecoder.decode(new byte[]{}, 188), e);
            return false;
        }
    }

    /**
     * 构建Event 公共信息
     */
    public static JSONObject buildEventJson(
            String eventName,
            Configuration configuration,
            OneTrack.IEventHook eventHook,
            SourceInfo sourceInfo,
            boolean internal,
            boolean isAD) throws JSONException {
        // Passes an empty plugin ID, so putPluginId falls back to the plugin ID in the
        // configuration.
        return buildEventJson(eventName, configuration, eventHook, "", sourceInfo, internal, isAD);
    }

    /**
     * The context comes from AppContext, not from a parameter. The timestamp is the moment this
     * runs, the app ID comes from the configuration, and a non-empty pluginId replaces the
     * configured one. configuration and sourceInfo are used without null checks even for internal
     * events, so both must be non-null.
     */
    public static JSONObject buildEventJson(
            String eventName,
            Configuration configuration,
            OneTrack.IEventHook eventHook,
            String pluginId,
            SourceInfo sourceInfo,
            boolean internal,
            boolean isAD) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();

        jsonObject.put(EventKeys.KEY_EVENT_NAME, eventName);

        // 内部事件不需要设备ID等信息
        if (!internal) {
            // The feature-switch override wins over the configuration. For example, if an override
            // says the event is not international, the device ID and OAID are written even when
            // the configuration says international.
            boolean isInt = FeatureSwitch.hasInternationalOverride() ? FeatureSwitch.isInternational()
                    : configuration.isInternational();
            // The empty start value is never written. deviceId is put only after it is fetched in
            // the non-international branch.
            String deviceId = "";
            if (!isInt) {
                deviceId = DeviceUtil.getDeviceId(context);
                jsonObject.put(EventKeys.KEY_DEVICE_ID, deviceId);
                jsonObject.put(EventKeys.KEY_OAID, OaidProvider.getInstance().getOaid(context));
            } else if (null != eventHook) {
                if (eventHook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        jsonObject.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            }

            // Session ID, plugin ID, the IMEI pair and the international flag are written only for
            // non-internal events, in either region.
            jsonObject.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            putPluginId(jsonObject, configuration, pluginId);
            addDeviceIds(jsonObject, context);
            jsonObject.put(EventKeys.KEY_INTL_FLAG, FeatureSwitch.getIntlFlag());
        }

        jsonObject.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getModel());
        jsonObject.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getOsVersion());
        jsonObject.put(EventKeys.KEY_SDK_VERSION, StringDecoder.decode(new byte[]{}, 119));
        jsonObject.put(EventKeys.KEY_ROM_VERSION, FeatureSwitch.getRomVersion());
        jsonObject.put(EventKeys.KEY_REGION, FeatureSwitch.getRegion());
        jsonObject.put(EventKeys.KEY_LANGUAGE, FeatureSwitch.getLanguage());
        jsonObject.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // Uses the current time, so the timestamp reflects when the JSON is built. The ApiEvent
        // overload instead takes the timestamp from the event.
        jsonObject.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis());
        jsonObject.put(EventKeys.KEY_NETWORK, FeatureSwitch.getNetwork());
        jsonObject.put(EventKeys.KEY_EXTRA_INFO, UploadSwitch.get(context).toString());
        jsonObject.put(EventKeys.KEY_CARRIER, FeatureSwitch.getCarrier());
        jsonObject.put(EventKeys.KEY_TYPE, StringDecoder2.decode(new byte[]{}, 77));
        // isAD chooses which configured app ID is sent, and it is also recorded as a flag of its
        // own.
        if (isAD) {
            jsonObject.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            jsonObject.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        jsonObject.put(EventKeys.KEY_IS_AD_EVENT, isAD);
        jsonObject.put(EventKeys.KEY_VERSION_NAME, AppContext.getVersionName());
        String channel;
        // A null or empty configured channel falls back to a fixed default string.
        if (!TextUtils.isEmpty(configuration.getChannel())) {
            channel = configuration.getChannel();
        } else {
            channel = StringDecoder.decode(new byte[]{}, 31);
        }
        jsonObject.put(EventKeys.KEY_CHANNEL, channel);
        // 事件打点模式，默认为APP级打点
        String eventMode = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP)
                .getType();
        jsonObject.put(EventKeys.KEY_MODE, eventMode);
        jsonObject.put(EventKeys.KEY_ENCODED_ID, EncodeUtil.encode(Preferences.getIdToEncode()));
        // The debug key is present only when debug logging is on. Otherwise the key is absent
        // rather than set to false.
        if (Logger2.debugEnabled) {
            jsonObject.put(EventKeys.KEY_DEBUG, true);
        }
        jsonObject.put(EventKeys.KEY_SOURCE_INFO, sourceInfo.getInfo());

        jsonObject.put(EventKeys.KEY_DEVICE_ID2, DeviceUtil.getSecondaryDeviceId());
        jsonObject.put(EventKeys.KEY_IS_INTERNAL, internal);

        return jsonObject;
    }

    /**
     * 构建Event 公共信息
     */
    public static JSONObject buildEventJson(
            ApiEvent event,
            Configuration configuration,
            OneTrack.IEventHook eventHook,
            SourceInfo sourceInfo,
            boolean internal,
            boolean isAD) throws JSONException {
        // Builds the same shape as the name-based overload, with these differences. The event
        // name, timestamp, app ID and channel come from the ApiEvent. The plugin ID always comes
        // from the configuration. The ID pair comes from the event instead of preferences. One
        // extra field is appended at the end.
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();
        jsonObject.put(EventKeys.KEY_EVENT_NAME, event.getEventName());
        // 内部事件不需要设备ID等信息
        if (!internal) {
            boolean isInt = FeatureSwitch.hasInternationalOverride() ? FeatureSwitch.isInternational()
                    : configuration.isInternational();
            String deviceId = "";
            if (!isInt) {
                deviceId = DeviceUtil.getDeviceId(context);
                jsonObject.put(EventKeys.KEY_DEVICE_ID, deviceId);
                jsonObject.put(EventKeys.KEY_OAID, OaidProvider.getInstance().getOaid(context));
            } else if (null != eventHook) {
                // The recommend check uses the ApiEvent's name. The ID is added only when the hook
                // accepts that name and the stored ID is non-empty.
                if (eventHook.isRecommendEvent(event.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        jsonObject.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            }

            jsonObject.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            // This overload has no pluginId parameter, so the configured plugin ID is always used.
            jsonObject.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());

            String idOne = event.getIdOne();
            String idTwo = event.getIdTwo();
            // Both IDs must be non-empty. If either is empty, neither key is written, so the pair
            // never appears half set.
            if (!TextUtils.isEmpty(idOne) && !TextUtils.isEmpty(idTwo)) {
                jsonObject.put(EventKeys.KEY_PARAM_ONE, idOne);
                jsonObject.put(EventKeys.KEY_PARAM_TWO, idTwo);
            }
            jsonObject.put(EventKeys.KEY_INTL_FLAG, FeatureSwitch.getIntlFlag());
        }

        // Unlike the other overload, isAD is only recorded here. The app ID written below comes
        // from the event either way.
        jsonObject.put(EventKeys.KEY_IS_AD_EVENT, isAD);
        jsonObject.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getModel());
        jsonObject.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getOsVersion());
        jsonObject.put(EventKeys.KEY_SDK_VERSION, StringDecoder.decode(new byte[]{}, 196));
        jsonObject.put(EventKeys.KEY_ROM_VERSION, FeatureSwitch.getRomVersion());
        jsonObject.put(EventKeys.KEY_REGION, FeatureSwitch.getRegion());
        jsonObject.put(EventKeys.KEY_LANGUAGE, FeatureSwitch.getLanguage());
        jsonObject.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // Uses the event's own timestamp, not the time of building.
        jsonObject.put(EventKeys.KEY_TIMESTAMP, event.getTimestamp());
        jsonObject.put(EventKeys.KEY_NETWORK, FeatureSwitch.getNetwork());
        jsonObject.put(EventKeys.KEY_EXTRA_INFO, UploadSwitch.get(context).toString());
        jsonObject.put(EventKeys.KEY_CARRIER, FeatureSwitch.getCarrier());
        jsonObject.put(EventKeys.KEY_TYPE, StringDecoder2.decode(new byte[]{}, 214));
        jsonObject.put(EventKeys.KEY_APP_ID, event.getAppId());
        jsonObject.put(EventKeys.KEY_VERSION_NAME, AppContext.getVersionName());
        String channel;
        // The channel falls back to a fixed default when the event's channel is null or empty.
        if (!TextUtils.isEmpty(event.getChannel())) {
            channel = event.getChannel();
        } else {
            channel = StringDecoder.decode(new byte[]{}, 213);
        }
        jsonObject.put(EventKeys.KEY_CHANNEL, channel);
        // 事件打点模式，默认为APP级打点
        String eventMode = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP)
                .getType();
        jsonObject.put(EventKeys.KEY_MODE, eventMode);
        jsonObject.put(EventKeys.KEY_ENCODED_ID, EncodeUtil.encode(Preferences.getIdToEncode()));
        if (Logger2.debugEnabled) {
            jsonObject.put(EventKeys.KEY_DEBUG, true);
        }
        jsonObject.put(EventKeys.KEY_SOURCE_INFO, sourceInfo.getInfo());

        jsonObject.put(EventKeys.KEY_DEVICE_ID2, DeviceUtil.getSecondaryDeviceId());
        jsonObject.put(EventKeys.KEY_IS_INTERNAL, internal);

        // Only the ApiEvent overload adds this field.
        jsonObject.put(EventKeys.KEY_EXTRA_I, StringDecoder2.decode(new byte[]{}, 186));

        return jsonObject;
    }

    /**
     * Writes the two stored IMEI values only as a pair: if imei1 is set but imei2 is empty,
     * nothing is written. They use the same keys as the ApiEvent overload's ID pair.
     */
    private static void addDeviceIds(JSONObject jsonObject, Context context) throws JSONException {
        String imei1 = Preferences.getImei1();
        String imei2 = Preferences.getImei2();
        if (!TextUtils.isEmpty(imei1) && !TextUtils.isEmpty(imei2)) {
            jsonObject.put(EventKeys.KEY_PARAM_ONE, imei1);
            jsonObject.put(EventKeys.KEY_PARAM_TWO, imei2);
        }
    }

    /**
     * pluginId 为空时使用配置中的 pluginId
     */
    private static void putPluginId(JSONObject jsonObject, Configuration configuration, String pluginId) throws JSONException {
        // A null or empty pluginId falls back to the configuration. For example, the empty string
        // passed by the shorter overload always yields the configured plugin ID.
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            jsonObject.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * 事件属性Key定义
     */
    public static class EventKeys {
        /**
         * Key names are computed once, when this class initializes. The fields are public, static
         * and not final, so any code can reassign them and change the keys that later events use.
         */
        public static String KEY_EVENT_NAME = StringDecoder2.decode(new byte[]{}, 79);
        public static String KEY_DEVICE_ID = StringDecoder.decode(new byte[]{}, 114);
        public static String KEY_OAID = StringDecoder.decode(new byte[]{}, 66);
        public static String KEY_EXTRA_D = StringDecoder.decode(new byte[]{}, 94);
        public static String KEY_RECOMMEND_ID = StringDecoder2.decode(new byte[]{}, 195);
        public static String KEY_EXTRA_F = StringDecoder2.decode(new byte[]{}, 125);
        public static String KEY_SESSION_ID = StringDecoder2.decode(new byte[]{}, 70);
        public static String KEY_DEVICE_MODEL = StringDecoder.decode(new byte[]{}, 1);
        public static String KEY_OS_VERSION = StringDecoder2.decode(new byte[]{}, 150);
        public static String KEY_SDK_VERSION = StringDecoder2.decode(new byte[]{}, 206);
        public static String KEY_ROM_VERSION = StringDecoder2.decode(new byte[]{}, 39);
        public static String KEY_REGION = StringDecoder2.decode(new byte[]{}, 182);
        public static String KEY_LANGUAGE = StringDecoder.decode(new byte[]{}, 73);
        public static String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 66);
        public static String KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, 81);
        public static String KEY_VERSION_NAME = StringDecoder2.decode(new byte[]{}, 88);
        public static String KEY_CHANNEL = StringDecoder2.decode(new byte[]{}, 230);
        public static String KEY_TIMESTAMP = StringDecoder.decode(new byte[]{}, 60);
        public static String KEY_NETWORK = StringDecoder.decode(new byte[]{}, 44);
        public static String KEY_EXTRA_INFO = StringDecoder2.decode(new byte[]{}, 185);
        public static String KEY_CARRIER = StringDecoder.decode(new byte[]{}, 230);
        public static String KEY_PLUGIN_ID = StringDecoder2.decode(new byte[]{}, 237);
        public static String KEY_TYPE = StringDecoder.decode(new byte[]{}, 86);
        public static String KEY_PARAM_ONE = StringDecoder.decode(new byte[]{}, 66);
        public static String KEY_PARAM_TWO = StringDecoder.decode(new byte[]{}, 96);
        public static String KEY_INTL_FLAG = StringDecoder.decode(new byte[]{}, 95);
        public static String KEY_MODE = StringDecoder2.decode(new byte[]{}, 172);
        public static String KEY_ENCODED_ID = StringDecoder.decode(new byte[]{}, 32);
        public static String KEY_DEBUG = StringDecoder2.decode(new byte[]{}, 108);
        public static String KEY_SOURCE_INFO = StringDecoder.decode(new byte[]{}, 178);
        public static String KEY_DEVICE_ID2 = StringDecoder2.decode(new byte[]{}, 141);
        public static String KEY_IS_AD_EVENT = StringDecoder2.decode(new byte[]{}, 200);
        public static String KEY_IS_INTERNAL = StringDecoder.decode(new byte[]{}, 95);
        public static String KEY_EXTRA_H = StringDecoder.decode(new byte[]{}, 1);
        public static String KEY_EXTRA_I = StringDecoder.decode(new byte[]{}, 115);
        public static String KEY_EVENTS = StringDecoder.decode(new byte[]{}, 0);
    }
}
