package app.bridge;

import java.util.HashMap;

import app.ads.sdk.runtime.SdkManager;

/** What the game sets for the SDK: whether ads are hidden, and the parameters of a deep link. */
public final class SdkBridge {

    public static SdkBridge instance;

    public int hideAdFlag;

    public static synchronized SdkBridge getInstance() {
        if (instance == null) {
            instance = new SdkBridge();
        }
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        SdkManager.getSharedInstance().setPendingParams(params);
    }
}
