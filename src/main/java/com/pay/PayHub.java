package com.pay;

/** Holds the host's Listener for the native side to call. */
public final class PayHub {

    public interface Listener {
    }

    public static Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }
}
