// Stand-in for the ad SDK's allowed-network flags: one bit per network kind.
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_2G(1),
    NETWORK_3G(2),
    NETWORK_4G(4),
    NETWORK_WIFI(8);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static boolean is2GAllowed(int flags) {
        return (flags & NETWORK_2G.value) != 0;
    }

    public static boolean is3GAllowed(int flags) {
        return (flags & NETWORK_3G.value) != 0;
    }

    public static boolean is4GAllowed(int flags) {
        return (flags & NETWORK_4G.value) != 0;
    }

    public static boolean isWifiAllowed(int flags) {
        return (flags & NETWORK_WIFI.value) != 0;
    }
}
