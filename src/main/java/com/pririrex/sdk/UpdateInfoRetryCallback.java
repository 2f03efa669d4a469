/*
 * Callback that UpdateUserInfoTask registers through setCallbackWithType for any nonzero type;
 * each result is written into a newly created HashMap.
 */
package com.pririrex.sdk;

import app.sdk.callback.ReportResult;
import app.sdk.callback.ReportCallback;

import java.util.HashMap;

public class UpdateInfoRetryCallback implements ReportCallback{
    public final UpdateUserInfoTask outer;

    public UpdateInfoRetryCallback(UpdateUserInfoTask outer)
    {
        this.outer = outer;
    }

    @Override
    public void onResult(ReportResult result)
    {
        result.writeTo(new HashMap());
    }

}
