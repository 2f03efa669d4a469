/*
 * Callback that LoginWithTypeTask passes to an agent's login; each result it receives is written
 * into a freshly created HashMap.
 */
package com.pririrex.sdk;

import app.sdk.callback.ReportResult;
import app.sdk.callback.ReportCallback;

import java.util.HashMap;

public class LoginWithTypeCallback implements ReportCallback{
    public final LoginWithTypeTask outer;
    public LoginWithTypeCallback(LoginWithTypeTask outer) {
        this.outer = outer;
    }
    @Override
    public void onResult(ReportResult result) {
        result.writeTo(new HashMap());
    }
}
