/*
 * Receives download and install status broadcasts for one expected action and forwards each status
 * change to every registered DownloadListener. Intent extras are read on a background executor,
 * and a state code picks the listener callback. The receiver also keeps the shared per-key
 * DownloadInfo entries in DownloadManager2.infoMap up to date. Failure and install-success states
 * remove the key's entries from the manager instead of updating them.
 */
package broadcast.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import lib.shared.text.codec.strings.StringDecoder;
import lib.shared.text.codec.strings.StringDecoder2;

import app.download.core.DownloadInfo;
import app.download.core.DownloadManager2;
import app.launch3.BackgroundExecutor;
import app.launch3.Logger2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * A CopyOnWriteArrayList lets callers add or remove listeners from other threads while the
     * executor iterates over it. Each loop walks a snapshot, so a change during dispatch never
     * throws ConcurrentModificationException.
     */
    public List<DownloadListener> downloadListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent or an intent with an empty action is ignored. Any action other than the
        // expected one returns before any extras are read.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (!StringDecoder.decode(new byte[]{}, 149).equals(action)) {
                return;
            }
            // The key is read on the broadcast thread and captured by the runnable. The same key
            // addresses both the listener callbacks and the infoMap entry.
            final String downloadKey = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 255));
            String message = StringDecoder2.decode(new byte[]{}, 130) + downloadKey;
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 17), message);
            // Everything after logging runs on the shared background executor. Listener callbacks
            // and infoMap updates therefore happen off the thread that delivered the broadcast.
            BackgroundExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // A missing extra reads as Integer.MIN_VALUE. A missing state matches no case
                    // and returns without notifying anyone.
                    int state = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 99), Integer.MIN_VALUE);
                    int progress = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 37), Integer.MIN_VALUE);
                    int extraCode = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 128), Integer.MIN_VALUE);
                    DownloadInfo info;
                    Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 94));
                    switch (state) {
                        // The start state notifies listeners and then resets the entry to code 1
                        // with count 0. An existing DownloadInfo object is updated in place rather
                        // than replaced.
                        case 1:
                            startDownload(downloadKey);
                            DownloadInfo downloadInfo = DownloadManager2.getInstance().infoMap.get(downloadKey);
                            if (downloadInfo == null) {
                                DownloadManager2.getInstance().infoMap.put(downloadKey, new DownloadInfo(1, 0));
                            } else {
                                downloadInfo.code = 1;
                                downloadInfo.count = 0;
                            }
                            return;
                        case 2:
                            completeDownload(downloadKey);
                            return;
                        case 3:
                            installStart(downloadKey);
                            return;
                        case 4:
                            installSuccess(downloadKey);
                            return;
                        // State 5 is split by extraCode. For example, extraCode -2 with progress
                        // 40 fires onDownloadProgressUpdated(key, 40) and sets code 3; if an entry
                        // already existed, the shared assignment at the end sets its count to 40.
                        // Any other extraCode does nothing.
                        case 5:
                            switch (extraCode) {
                                case -3:
                                    pauseDownload(downloadKey);
                                    info = DownloadManager2.getInstance().infoMap.get(downloadKey);
                                    if (info != null) {
                                        info.code = 2;
                                    } else {
                                        // A newly created entry already carries the progress
                                        // value. It returns early because info is still null here
                                        // and the count assignment at the end would dereference
                                        // it.
                                        DownloadManager2.getInstance().infoMap.put(downloadKey, new DownloadInfo(2, progress));
                                        return;
                                    }
                                    break;
                                case -2:
                                    downloadOnProgress(downloadKey, progress);
                                    info = DownloadManager2.getInstance().infoMap.get(downloadKey);
                                    if (info != null) {
                                        info.code = 3;
                                    } else {
                                        DownloadManager2.getInstance().infoMap.put(downloadKey, new DownloadInfo(3, progress));
                                        return;
                                    }
                                    break;
                                default:
                                    return;
                            }
                            break;
                        // Cancellation marks the entry with code 5 and keeps it in the map.
                        // Download failure, by contrast, removes the entry.
                        case -8:
                            cancelDownload(downloadKey);
                            info = DownloadManager2.getInstance().infoMap.get(downloadKey);
                            if (info != null) {
                                info.code = 5;
                            } else {
                                DownloadManager2.getInstance().infoMap.put(downloadKey, new DownloadInfo(5, progress));
                                return;
                            }
                            break;
                        // For both failure states, extraCode is passed to listeners as the error
                        // code rather than being used to select a sub-case.
                        case -3:
                            installFailed(downloadKey, extraCode);
                            return;
                        case -2:
                            downloadFailed(downloadKey, extraCode);
                            // The entry is removed only after listeners have run. Any listener
                            // that reads infoMap during onDownloadFailed still sees the entry.
                            DownloadManager2.getInstance().infoMap.remove(downloadKey);
                            return;
                        default:
                            return;
                    }
                    // This line is reached only through the break paths (pause, progress and
                    // cancel) when an entry already existed. It copies the latest progress into
                    // that entry's count.
                    info.count = progress;
                }
            });
        }
    }

    /**
     * Each notifier logs the key and then calls the matching callback on every listener in
     * registration order. An exception thrown by one listener stops the remaining listeners and
     * propagates out of the runnable.
     */
    private void cancelDownload(String downloadKey) {
        String message = StringDecoder2.decode(new byte[]{}, 59) + downloadKey;
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 170), message);
        Iterator<DownloadListener> it = downloadListeners.iterator();
        while (it.hasNext()) {
            it.next().onCancelDownload(downloadKey);
        }
    }

    private void pauseDownload(String downloadKey) {
        String message = StringDecoder2.decode(new byte[]{}, 142) + downloadKey;
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 130), message);
        Iterator<DownloadListener> it = downloadListeners.iterator();
        while (it.hasNext()) {
            it.next().onDownloadPaused(downloadKey);
        }
    }

    /**
     * Progress is forwarded exactly as read. If the progress extra was absent, listeners receive
     * Integer.MIN_VALUE.
     */
    private void downloadOnProgress(String downloadKey, int progress) {
        String message = StringDecoder.decode(new byte[]{}, 63) + downloadKey + StringDecoder2.decode(new byte[]{}, 111) + progress;
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 77), message);
        Iterator<DownloadListener> it = downloadListeners.iterator();
        while (it.hasNext()) {
            it.next().onDownloadProgressUpdated(downloadKey, progress);
        }
    }

    /**
     * Unlike the other notifiers, both failure callbacks also pass the error code, which comes
     * from the intent's extraCode.
     */
    private void downloadFailed(String downloadKey, int errorCode) {
        String message = StringDecoder2.decode(new byte[]{}, 34) + downloadKey + StringDecoder.decode(new byte[]{}, 13) + errorCode;
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 194), message);
        for (DownloadListener listener : downloadListeners) {
            listener.onDownloadFailed(downloadKey, errorCode);
        }
    }

    private void installFailed(String downloadKey, int errorCode) {
        String message = StringDecoder2.decode(new byte[]{}, 164) + downloadKey + StringDecoder2.decode(new byte[]{}, 141) + errorCode;
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 68), message);
        for (DownloadListener listener : downloadListeners) {
            listener.onInstallFailed(downloadKey, errorCode);
        }
    }

    /**
     * After listeners hear of a successful install, the key is dropped from the static
     * configCache. The entry is removed only after every listener has returned.
     */
    private void installSuccess(String downloadKey) {
        String message = StringDecoder2.decode(new byte[]{}, 194) + downloadKey;
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 205), message);
        for (DownloadListener listener : downloadListeners) {
            listener.onInstallSuccess(downloadKey);
        }
        DownloadManager2.getInstance();
        DownloadManager2.configCache.remove(downloadKey);
    }

    private void installStart(String downloadKey) {
        String message = StringDecoder2.decode(new byte[]{}, 62) + downloadKey;
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 191), message);
        for (DownloadListener listener : downloadListeners) {
            listener.onInstallStart(downloadKey);
        }
    }

    private void completeDownload(String downloadKey) {
        String message = StringDecoder.decode(new byte[]{}, 136) + downloadKey;
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 40), message);
        for (DownloadListener listener : downloadListeners) {
            listener.onDownloadFinished(downloadKey);
        }
    }

    /**
     * Called before the infoMap entry is reset. During onDownloadStarted, listeners can still see
     * the previous code and count for the key.
     */
    private void startDownload(String downloadKey) {
        String message = StringDecoder.decode(new byte[]{}, 102) + downloadKey;
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 98), message);
        for (DownloadListener listener : downloadListeners) {
            listener.onDownloadStarted(downloadKey);
        }
    }
}
