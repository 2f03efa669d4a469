package com.notice;

import java.util.ArrayList;

/** Holds the host's listeners for the native side to call. */
public final class NoticeHub {

    public interface Listener {
    }

    public static final ArrayList<Listener> listeners = new ArrayList<>();

    public static void addListener(Listener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }
}
