/*
 * Global switch read by MiAntiSDK.start; when it is false, start logs and returns without
 * reporting.
 */
package com.xiaomi.gamecenter.sdk.anti;

public class MiAntiConstants {
    public static boolean antiEnabled = true;
}
