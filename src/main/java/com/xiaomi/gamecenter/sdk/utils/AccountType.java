/*
 * The three account kinds that PackgeInfoHelper maps package names to.
 */
package com.xiaomi.gamecenter.sdk.utils;

public enum AccountType {
    AccountType_App,
    AccountType_Mi,
    AccountType_Guest
}
