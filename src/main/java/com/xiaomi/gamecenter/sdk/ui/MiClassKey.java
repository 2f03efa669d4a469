/*
 * Action key constants; ActionTransfor runs the login flow only for LOGIN.
 */
package com.xiaomi.gamecenter.sdk.ui;

public class MiClassKey {
    public static final String LOGIN = "login";
}
