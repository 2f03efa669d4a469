/*
 * Callback that UpdateUserInfoTask registers through setCallback when type is 0; each result is
 * written into a newly created HashMap.
 */
package com.pririrex.sdk;

import app.sdk.callback.ReportResult;
import app.sdk.callback.ReportCallback;

import java.util.HashMap;

public class UpdateInfoCallback implements ReportCallback{

    public final UpdateUserInfoTask outer;

    public UpdateInfoCallback(UpdateUserInfoTask outer)
    {
        this.outer = outer;
    }

    @Override
    public void onResult(ReportResult result)
    {
        result.writeTo(new HashMap());
    }

}
