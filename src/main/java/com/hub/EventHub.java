package com.hub;

/** Holds the host's Tracker for the native side to call. */
public final class EventHub {

    public interface Tracker {
    }

    public static Tracker listener;

    public static void setTracker(Tracker l) {
        listener = l;
    }
}
