package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

public class LoginAccountTask implements Runnable {
    public final LoginTask task;
    public final MiAccountInfo account;

    public LoginAccountTask(LoginTask task, MiAccountInfo account) {
        this.task = task;
        this.account = account;
    }

    @Override
    public void run() {
        MiCommplatform.getInstance().setMiAccountInfo(account);
        PackgeInfoHelper.getInstance().setAccountType(task.activity.getPackageName(), AccountType.AccountType_Mi);
        DataCollectFactory.getInstance().updateFuid(account.getUid());
    }
}
