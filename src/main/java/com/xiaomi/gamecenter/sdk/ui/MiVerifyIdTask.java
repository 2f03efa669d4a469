/*
 * Runnable that asks for the current user's identity-verification status and, depending on the
 * parsed reply, hands the user's details to MiAntiSDK and starts it. Session, user id, user name
 * and open id come from static accessors on the MiVerifyActivity given to the constructor, and the
 * app id comes from MiCommplatform's app info. request() is called inside run and its returned
 * string is parsed on the same thread.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import protect.strings.strings.decode.decode.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MiVerifyIdTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public MiVerifyIdTask(MiVerifyActivity miVerifyActivity) {
        this.activity = miVerifyActivity;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            // A null or empty response takes the code -1 branch below.
            String response = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getSession(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUserId(this.activity), MiVerifyActivity.getUserName(this.activity), MiVerifyActivity.getOpenId(this.activity)).request();
            boolean verified = false;
            String extra = "";
            MessageVerifyId messageVerifyId = null;
            // Local failure codes are -1 for an empty reply, -2 for a JSON parse error and -3
            // whenever no MessageVerifyId was built; later only the value 407 is acted on.
            int code;
            if (TextUtils.isEmpty(response)) {
                code = -1;
            } else {
                try {
                    messageVerifyId = new MessageVerifyId(new JSONObject(response));
                    code = messageVerifyId.getCode();
                    verified = messageVerifyId.isVerified();
                    extra = messageVerifyId.getExtra();
                    Logger.e(StringDecoder.decode(new byte[]{}, 73), String.valueOf(code));
                } catch (JSONException e) {
                    e.printStackTrace();
                    code = -2;
                }
            }
            // No parsed response at all
            if (messageVerifyId == null) {
                // This overrides both -1 and -2. For example, an empty response is first set to -1
                // and then to -3 here. The value matters only for the 407 check below.
                code = -3;
            }
            // UserInfo is built for every outcome; extra stays empty unless the reply parsed.
            UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUserId(this.activity)), String.valueOf(MiVerifyActivity.getOpenId(this.activity)), MiVerifyActivity.getUserName(this.activity));
            userInfo.setExtra(extra);
            // A verified user is reported with event 2027 and starts MiAntiSDK as verified. A 407
            // code starts it as unverified. Any other outcome ends here without starting the SDK.
            if (verified) {
                ReporterUtils.getInstance().report(2027);
                userInfo.setVerified(true);
                MiAntiSDK.setUserInfo(userInfo);
                MiAntiSDK.start(this.activity.getPackageName());
            } else if (code == 407) {
                userInfo.setVerified(false);
                MiAntiSDK.setUserInfo(userInfo);
                MiAntiSDK.start(this.activity.getPackageName());
            }
        }
    }
}
