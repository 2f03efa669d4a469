// Stand-in for the Game Center account sign-in: no account server answers here, so it signs in a plain account.
package com.xiaomi.gamecenter.sdk.account;

import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiAccountLogin {

    public static final String PLAIN_UID = "1000";

    public static LoginResult signIn() {
        return new LoginResult(0, new MiAccountInfo(PLAIN_UID));
    }
}
