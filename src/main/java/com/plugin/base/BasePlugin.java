/*
 * Defines the contract a platform plugin fulfils: login, payment, user and order queries,
 * permissions and platform info, plus hooks that mirror an Activity's lifecycle. Every subclass
 * must supply the abstract methods, while the lifecycle hooks and optional features default to
 * doing nothing, so a subclass overrides only what its platform needs.
 */
package com.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.sdk.callback.ReportCallback;
import app.sdk.callback.ReportResult;

import java.util.HashMap;

public abstract class BasePlugin {

    /**
     * Like the other non-abstract hooks here, this is empty by default; calling it on a plugin
     * that doesn't override it has no effect.
     */
    public void onCreate(Activity activity) {

    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    public abstract boolean isReady();

    public abstract boolean isSupported();

    public abstract void setCallback(ReportCallback callback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onResume(Activity activity) {
    }

    public abstract ReportResult getPlatformInfo();

    public void onPause(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * The default never invokes the callback, so a caller waiting on it gets no answer unless the
     * subclass overrides this.
     */
    public void exit(int code, ReportCallback callback) {

    }

    public abstract void requestPermission(int requestCode, String[] permission, String title, String message, ReportCallback callback);

    public abstract void login(ReportCallback callback, int loginType);

    public void onConfigChanged(Activity activity, Configuration newConfig) {
    }

    public abstract void payWithParams(HashMap<String, String> params, ReportCallback callback);


    public abstract boolean isLoggedIn();

    public abstract int getPlatformId();

    public void share(String shareType, String shareData, ReportCallback callback) {
    }

    public abstract void queryUser(ReportCallback callback);

    public void queryOrder(HashMap<String, String> params, ReportCallback callback) {
    }

    public abstract ReportResult getSdkInfo();

    public abstract void init();

    public void logout() {
    }

    public void setExtra(String key, String value) {
    }

    public void onConfigUpdate(HashMap<String,String> event){}

    /**
     * Returns a boxed Boolean that defaults to false, so plugins that don't override it report
     * themselves unavailable.
     */
    public Boolean isAvailable() {
        return false;
    }

    public void executeTask(Context context, Runnable task) {

    }

    public void openApplication() {
    }

    /**
     * Unlike the abstract setCallback, this default ignores both the callback and the type.
     */
    public void setCallbackWithType(ReportCallback callback, int type) {
    }

}
