package com.app.events;

/** Holds the host's EventListener for the native side to call. */
public final class EventLogger {

    public interface EventListener {
    }

    public static EventListener listener;

    public static void setListener(EventListener l) {
        listener = l;
    }
}
