// Stand-in for the Game Center service's user level and VIP record.
package com.xiaomi.gamecenter.sdk.entry;

public class UserLevelAndVipInfo {
}
