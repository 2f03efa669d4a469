// Stand-in for the Java face of the native analytics library (the .so is not in the tree): it keeps what it
// is given and has no config of its own to hand back.
package com.app.analytics;

import java.util.HashMap;

import app.cache.util.AppLog;

public final class AnalyticsBridge {

    public interface ResponseCallback {
    }

    public interface TextResponder {
    }

    public interface LogCallback {
    }

    public interface StateCallback {
    }

    public static final String TAG = "AnalyticsBridge";

    public static ResponseCallback responseListener;
    public static TextResponder textResponder;
    public static LogCallback logListener;
    public static StateCallback stateListener;
    public static final HashMap<String, String> values = new HashMap<>();
    public static int foreground;
    public static int logLevel;
    public static int layoutMode;
    public static boolean started;
    public static boolean nativeReady;

    public static void initialize() {
        AppLog.logTrace(TAG, "initialize");
    }

    public static void initNative() {
        nativeReady = true;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void start() {
        started = true;
    }

    public static void handleConfirm(String msg) {
        AppLog.logTrace(TAG, "confirm " + msg);
    }

    public static void handleCancel(String msg) {
        AppLog.logTrace(TAG, "cancel " + msg);
    }

    public static void setResponseListener(ResponseCallback cb) {
        responseListener = cb;
    }

    public static void setTextResponder(TextResponder cb) {
        textResponder = cb;
    }

    public static void setLogListener(LogCallback cb) {
        logListener = cb;
    }

    public static void setStateListener(StateCallback cb) {
        stateListener = cb;
    }

    public static String resolveKey(String key) {
        return lookupValue(key);
    }

    public static String resolveValue(String key) {
        return lookupValue(key);
    }

    public static String lookupValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public static void setAppId(String appId) {
        values.put("appId", appId);
    }

    public static void setChannel(String channel) {
        values.put("channel", channel);
    }

    public static void setRegion(String region) {
        values.put("region", region);
    }

    public static void setSessionTag(String tag) {
        values.put("sessionTag", tag);
    }

    public static void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public static void setForeground(int value) {
        foreground = value;
    }

    public static void reportEvent(int type, String appId, int channelId, int releaseFlag, int buildNumber, String deviceId, String appVersion, String systemVersion) {
        AppLog.logTrace(TAG, "event " + type + " " + appId);
    }

    public static void reportFullEvent(int type, String appId, String field5, String deviceId, String appVersion, int channelId, int releaseFlag, int buildNumber, int osVersion, String model, String brand, String systemVersion, String extra) {
        AppLog.logTrace(TAG, "event " + type + " " + appId);
    }

    public static void configure(String name, String publisher, String packageName, String timestamp, String appKey, int nativeMode) {
        values.put("name", name);
        values.put("publisher", publisher);
        values.put("packageName", packageName);
        values.put("appKey", appKey);
    }

    public static void sendInBackground(HashMap<String, String> params) {
        AppLog.logTrace(TAG, "params " + params);
    }

    public static String loadRemoteConfig() {
        return "";
    }

    public static String loadSettings() {
        return "";
    }

    public static String loadLocalConfig() {
        return "";
    }

    public static void shutdown() {
        started = false;
    }

    public static void resetSession() {
    }

    public static void closeSession() {
    }

    public static void flushLogs() {
    }

    public static void flushPending() {
    }
}
