// Stand-in for the Game Center service's account properties: those of the account with this uid.
package com.xiaomi.gamecenter.sdk.account;

public class MilinkAccountProps {

    public final String uid;

    public MilinkAccountProps(String uid) {
        this.uid = uid;
    }
}
