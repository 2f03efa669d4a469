/*
 * Callbacks for a notice request: a failure message, then a finish call that NoticeManager makes
 * in every case.
 */
package com.xiaomi.gamecenter.sdk.notice;

public abstract class RequestListener {
    public abstract void onRequestFailed(String error);

    public abstract void onRequestFinished();
}
