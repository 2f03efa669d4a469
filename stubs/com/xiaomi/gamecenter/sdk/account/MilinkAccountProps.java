// Stand-in for the Game Center service's account properties.
package com.xiaomi.gamecenter.sdk.account;

public class MilinkAccountProps {
}
