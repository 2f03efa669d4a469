/*
 * Callback that LoginTask hands to an agent's queryUser; on each result it calls writeTo with a
 * newly created HashMap.
 */
package com.pririrex.sdk;

import app.sdk.callback.ReportResult;
import app.sdk.callback.ReportCallback;

import java.util.HashMap;

public class LoginCallback implements ReportCallback{

    public final LoginTask outer;

    public LoginCallback(LoginTask outer)
    {
        this.outer = outer;
    }

    @Override
    public void onResult(ReportResult result)
    {
        result.writeTo(new HashMap());
    }
}
