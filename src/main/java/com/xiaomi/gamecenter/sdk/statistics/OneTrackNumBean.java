/*
 * Immutable numeric tracking record built with a fluent Builder: a counter number, a step string,
 * an event type and a stack string. Unset strings stay null. The heartbeat reporter fills it with
 * number 2030 and the played time as the step.
 */
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    public final int num;
    public final String step;
    public final String eventType;
    public final String exStack;

    private OneTrackNumBean(Builder builder) {
        this.num = builder.num;
        this.step = builder.step;
        this.eventType = builder.eventType;
        this.exStack = builder.exStack;
    }

    @Override
    public String toString() {
        return "num=" + num + ", step=" + step + ", eventType=" + eventType + ", exStack=" + exStack;
    }

    public static class Builder {
        /**
         * Stays 0 if num is never called.
         */
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
