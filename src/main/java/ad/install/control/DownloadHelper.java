/*
 * Downloads one ad's APK to a file named after a hash of its action url, then reports the result
 * to a callback. start registers the completion receiver before enqueueing, and finish is the
 * common exit for both completion and a failed start. finish clears active, unregisters the
 * receiver and calls the callback. openDownloadedFile hands the file path to
 * DeviceInfo.installApk.
 */
package ad.install.control;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.net.AdLogger2;
import ad.net.DirUtils;
import ad.net.HashUtils;
import ad.reflect.DeviceInfo;

import java.io.File;

// The APK download of one ad through the system DownloadManager.
public class DownloadHelper {
    public static final String TAG = "DownloadHelper";

    public final Context context;
    public final BaseAdInfo adInfo;
    public InstallCallback callback;
    /**
     * True from a successful enqueue until finish; AdInstallManager reuses only an active helper.
     */
    public boolean active;
    /**
     * STATUS_PENDING after enqueue, then whatever DownloadManager status finish receives.
     */
    public int status;
    public String destPath;
    /**
     * Stays -1 until enqueue returns; completion broadcasts are matched against it.
     */
    public long downloadId = -1;
    public BroadcastReceiver completeReceiver;

    public DownloadHelper(Context context, BaseAdInfo adInfo, InstallCallback callback) {
        // The application context is kept so the registered receiver and system service calls do
        // not depend on the calling activity.
        this.context = context.getApplicationContext();
        this.adInfo = adInfo;
        this.callback = callback;
    }

    public void start() {
        String url = adInfo.getActionUrl();
        // The same url always maps to the same file name under the external dir.
        destPath = DirUtils.getExternalDir(context) + File.separator + HashUtils.hash(url) + ".apk";
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(new File(destPath)));
            request.setTitle(adInfo.getAppName());
            registerCompleteReceiver();
            // If registering or enqueueing throws, the catch below calls finish with
            // STATUS_FAILED, which also unregisters any receiver already registered.
            downloadId = getDownloadManager().enqueue(request);
            active = true;
            status = DownloadManager.STATUS_PENDING;
            if (callback != null) {
                callback.onInstallPaused(this);
            }
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TAG, "start download " + url, e);
            finish(DownloadManager.STATUS_FAILED);
        }
    }

    public final DownloadManager getDownloadManager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public final void registerCompleteReceiver() {
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The broadcast is sent for every download, so only the one matching this helper's
                // id is handled, and its real status is read back instead of being assumed
                // successful.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    finish(queryStatus());
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the application context; finish unregisters it.
        ContextCompat.registerReceiver(context, completeReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Reads the status column of this download's row; a null cursor, no row or an exception all
     * give STATUS_FAILED, and the cursor is closed in every case.
     */
    public final int queryStatus() {
        Cursor cursor = null;
        try {
            cursor = getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TAG, "query " + downloadId, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return DownloadManager.STATUS_FAILED;
    }

    /**
     * The receiver reference is cleared after unregistering, so a second call does not unregister
     * again. STATUS_SUCCESSFUL passes the file path to onInstallMessage, and any other status goes
     * to onInstallStatus.
     */
    public final void finish(int result) {
        active = false;
        status = result;
        if (completeReceiver != null) {
            try {
                context.unregisterReceiver(completeReceiver);
            } catch (Exception e) {
                AdLogger2.errorWithThrowable(TAG, "unregister", e);
            }
            completeReceiver = null;
        }
        if (callback == null) {
            return;
        }
        if (result == DownloadManager.STATUS_SUCCESSFUL) {
            callback.onInstallMessage(this, destPath);
        } else {
            callback.onInstallStatus(this, result);
        }
    }

    public void openDownloadedFile() {
        DeviceInfo.installApk(context, destPath);
    }
}
