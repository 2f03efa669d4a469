/*
 * Immutable page-event record built with a fluent Builder. Each builder setter stores one of four
 * page or event strings and returns the builder, and build copies them into final fields. Unset
 * values stay null and appear as null in toString, which DataCollectFactory uses when logging.
 */
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageId;
    public final String curpageEventName;
    public final String curpageEventId;

    /**
     * Private, so instances come only from Builder.build; changing the builder later does not
     * affect beans already built.
     */
    private OneTrackEventBean(Builder builder) {
        this.curpageName = builder.curpageName;
        this.curpageId = builder.curpageId;
        this.curpageEventName = builder.curpageEventName;
        this.curpageEventId = builder.curpageEventId;
    }

    @Override
    public String toString() {
        return "page=" + curpageName + ", pageId=" + curpageId + ", event=" + curpageEventName + ", eventId=" + curpageEventId;
    }

    /**
     * Can be reused: each build takes a snapshot of whatever values are set at that moment.
     */
    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String name) {
            this.curpageName = name;
            return this;
        }

        public Builder curpageId(String id) {
            this.curpageId = id;
            return this;
        }

        public Builder curpageEventName(String name) {
            this.curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            this.curpageEventId = id;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
