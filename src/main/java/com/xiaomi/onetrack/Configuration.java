/*
 * Immutable settings for a OneTrack instance, created only through Builder. The private
 * constructor copies each builder field once. Builder defaults are empty strings for the ids and
 * channel, APP for the mode and false for every flag. adEventAppId, pluginId and international
 * have no setter on Builder, so built objects keep those defaults.
 */
package com.xiaomi.onetrack;

public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String pluginId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final boolean international;
    private final boolean exceptionCatcherEnable;
    private final boolean autoTrackActivityAction;

    /**
     * Values are copied at build time, so changing the builder afterwards does not affect a
     * Configuration already built.
     */
    private Configuration(Builder builder) {
        appId = builder.appId;
        adEventAppId = builder.adEventAppId;
        pluginId = builder.pluginId;
        channel = builder.channel;
        mode = builder.mode;
        international = builder.international;
        exceptionCatcherEnable = builder.exceptionCatcherEnable;
        autoTrackActivityAction = builder.autoTrackActivityAction;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }

    public boolean isExceptionCatcherEnable() {
        return exceptionCatcherEnable;
    }

    public boolean isAutoTrackActivityAction() {
        return autoTrackActivityAction;
    }

    public static class Builder {
        private String appId = "";
        private String adEventAppId = "";
        private String pluginId = "";
        private String channel = "";
        /**
         * Default mode. Passing null to setMode stores null unchanged.
         */
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean international;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        /**
         * Setters return this for chaining. No value is checked, so null is stored as given.
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        /**
         * Each call makes a new Configuration from the builder's current values, so one builder
         * can produce several.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
