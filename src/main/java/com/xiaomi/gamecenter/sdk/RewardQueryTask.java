/*
 * Makes a synchronous reward request for a session and passes the parsed reply to a
 * RewardListener. The request carries the app id and the host package's version code and name. The
 * reply's code decides the outcome: 200 tracks counter 2051 and calls onSuccess. Any other code
 * tracks 2052 and calls onError with that code. An exception inside the try tracks 2053 and calls
 * onError(-1).
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import encoded.strings.runtime.text.decoder.StringDecoder;
import encoded.strings.runtime.text.decoder.StringDecoder2;

import org.json.JSONObject;

public class RewardQueryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final String sessionId;
    public final PackageInfo packageInfo;
    public final RewardListener listener;

    public RewardQueryTask(MiCommplatform commplatform,
                           String sessionId,
                           PackageInfo mPackageInfo,
                           RewardListener listener) {
        this.commplatform = commplatform;
        this.sessionId = sessionId;
        this.packageInfo = mPackageInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request runs outside the try, so an exception from it reaches the caller with no
        // listener call and no counter.
        String response = MessageFactory.requestReward(MiCommplatform.sApplication, MiCommplatform.appInfo.getAppId(), this.sessionId, this.packageInfo.versionCode, this.packageInfo.versionName);
        try {
            // A null or non-JSON response makes this constructor throw, which takes the 2053 path
            // with code -1.
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when the key is missing, so a reply without a code is reported as
            // onError(0).
            int code = json.optInt(StringDecoder2.decode(new byte[]{}, 173));
            String resultData = json.optString(StringDecoder2.decode(new byte[]{}, 237));
            String resultExtra = json.optString(StringDecoder.decode(new byte[]{}, 206));
            // The flag defaults to false when absent; on success it is also tracked as the step
            // text "true" or "false".
            boolean resultFlag = json.optBoolean(StringDecoder.decode(new byte[]{}, 165), false);
            if (200 == code) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2051).step(String.valueOf(resultFlag)).build());
                this.listener.onSuccess(resultData, resultExtra, resultFlag);
                return;
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2052).step(String.valueOf(code)).build());
            this.listener.onError(code);
        } catch (Exception e) {
            // An exception thrown by onSuccess also lands here, so the listener can receive
            // onError(-1) after onSuccess.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build());
            e.printStackTrace();
            this.listener.onError(-1);
        }
    }

}
