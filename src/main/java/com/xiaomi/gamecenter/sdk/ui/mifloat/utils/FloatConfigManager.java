/*
 * Singleton holding login and account data plus one remote switch for the floating window. The
 * fields are volatile, so a value set on one thread is seen by readers on other threads, and the
 * setters only replace the stored reference. updateConfig parses a JSON config, and
 * FloatUtil.canShowFloat reads the result through isFloatEnabled.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatConfigManager {
    private static final String TAG = "FloatConfig";
    private static final FloatConfigManager INSTANCE = new FloatConfigManager();
    private volatile LoginResult loginResult;
    private volatile UserLevelAndVipInfo userLevelAndVipInfo;
    private volatile MilinkAccountProps milinkAccountProps;
    /**
     * Starts true, so the window is allowed until a config says otherwise.
     */
    private volatile boolean floatEnabled = true;

    public static FloatConfigManager getInstance() {
        return INSTANCE;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        this.userLevelAndVipInfo = info;
    }

    public void setMilinkAccountProps(MilinkAccountProps props) {
        this.milinkAccountProps = props;
    }

    public MilinkAccountProps getMilinkAccountProps() {
        return milinkAccountProps;
    }

    public void updateConfig(String json) {
        // Null or empty input leaves the current flag unchanged.
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            // A missing key yields true, so "{}" turns the flag back on. A JSON parse error keeps
            // the previous value and only logs it.
            floatEnabled = new JSONObject(json).optBoolean("floatEnabled", true);
        } catch (JSONException e) {
            Logger.e(TAG, "float config: " + e.getMessage());
        }
    }

    public boolean isFloatEnabled() {
        return floatEnabled;
    }
}
