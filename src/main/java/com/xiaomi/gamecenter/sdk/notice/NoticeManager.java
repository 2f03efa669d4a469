/*
 * Fetches a notice from a server and shows it as a dialog on the foreground activity.
 * requestNotice runs the HTTP call on a single background thread, parses the body as JSON into a
 * NoticeConfig, and passes it to the UI thread. showNotice builds the dialog and reports shown,
 * exposure, button, close and cancel events to the registered action listener. The request
 * listener hears about failures and is told onRequestFinished on every path.
 */
package com.xiaomi.gamecenter.sdk.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeActionListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NoticeManager {
    private static final String TAG = "NoticeManager";
    public static String NOTICE_URL = "";
    private static final NoticeManager INSTANCE = new NoticeManager();
    /**
     * A single worker thread runs requests one at a time in submission order, and it is the only
     * thread that touches the lazily made client.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // made on the notice thread at the first request, not on the caller of MiCommplatform.Init
    private OkHttpClient client;
    private NoticeActionListener actionListener;

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void setNoticeActionListener(NoticeActionListener listener) {
        this.actionListener = listener;
    }

    public void requestNotice(Application application, RequestListener listener) {
        executor.execute(() -> {
            try {
                if (client == null) {
                    client = new OkHttpClient();
                }
                // The package name goes in the pkg query parameter. If the URL cannot be parsed,
                // the builder throws, and the catch reports the error as onRequestFailed.
                Request request = new Request.Builder().url(NOTICE_URL + "?pkg=" + application.getPackageName()).build();
                // try-with-resources closes the response, and with it the connection, whether the
                // body is read or not.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        listener.onRequestFailed("http " + response.code());
                    } else {
                        // A malformed body throws from the JSON parser into the catch, so the
                        // listener sees it as a failure.
                        showOnForeground(new NoticeConfig(new JSONObject(response.body().string())));
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "notice request: " + e);
                listener.onRequestFailed(String.valueOf(e.getMessage()));
            } finally {
                // Runs after success and failure alike, so callers can always end progress UI
                // here; on failure it comes after onRequestFailed.
                listener.onRequestFinished();
            }
        });
    }

    private void showOnForeground(NoticeConfig config) {
        // With no foreground activity the notice is dropped quietly, though onRequestFinished
        // still fires.
        Activity activity = MiCommplatform.foregroundActivity == null ? null : MiCommplatform.foregroundActivity.get();
        if (activity != null) {
            activity.runOnUiThread(() -> showNotice(activity, config, config.getType(), config.getMessage()));
        }
    }

    public AlertDialog showNotice(Activity activity, NoticeConfig config, int type, String message) {
        // Read once, so every handler of this dialog uses the same listener even if another is set
        // later.
        NoticeActionListener l = actionListener;
        DialogUtils.setNoticeType(config, type);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", (d, w) -> {
                    if (l != null) {
                        l.onNoticeButtonClick(config, true);
                    }
                })
                .setNegativeButton("Close", (d, w) -> {
                    if (l != null) {
                        l.onNoticeClosed(config);
                    }
                })
                .setOnCancelListener(d -> {
                    if (l != null) {
                        l.onNoticeCancelled(config);
                    }
                })
                .create();
        dialog.show();
        // Shown and exposure events fire right after show, on the calling thread; without a
        // listener the dialog still appears.
        if (l != null) {
            l.onNoticeDialogShown(config);
            l.onNoticeExposed(config);
        }
        return dialog;
    }
}
