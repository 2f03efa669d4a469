/*
 * Lazily created singleton that, on the first addListener call, registers a DownloadReceiver for
 * one action and the shared PackageRemovedReceiver for package broadcasts, then collects
 * DownloadListeners on that DownloadReceiver. Listeners live in the receiver's downloadListeners
 * collection, so the receiver must exist before any listener can be stored or removed. infoMap
 * holds DownloadInfo entries that PackageRemovedReceiver prunes by package name.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.launch3.AppContextHolder;
import app.launch3.Logger2;
import broadcast.download.DownloadReceiver;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import lib.guard.strings.codec.impl.StringDecoder;
import lib.guard.strings.codec.impl.StringDecoder2;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {
    /**
     * Captured from AppContextHolder when the singleton is built, and used to register the
     * download receiver.
     */
    public Context context = AppContextHolder.getAppContext();

    public DownloadReceiver registry;

    public boolean registered = false;

    /**
     * Keyed by package name, since PackageRemovedReceiver removes entries using the package taken
     * from its broadcast's data URI.
     */
    public HashMap<String, DownloadInfo> infoMap = new HashMap<>();

    public static ConcurrentHashMap<String, String> configCache = new ConcurrentHashMap<>();

    /**
     * Creates the instance on first use; the second null check under the class lock stops two
     * racing threads from both constructing one.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null)
                    instance = new DownloadManager2();
            }
        }
        return instance;
    }

    public static DownloadManager2 instance = null;

    /**
     * The registered flag makes receiver setup run only once, and later calls only append the
     * listener. A null listener still triggers setup on the first call but adds nothing.
     */
    public void addListener(DownloadListener downloadListener) {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 121));
        if (!this.registered) {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 242));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 197));
            this.registry = new DownloadReceiver();
            this.context.registerReceiver(this.registry, intentFilter);
            this.registered = true;
            // PackageRemovedReceiver is created the same way, with a double null check on its own
            // class lock.
            if (PackageRemovedReceiver.instance == null) {
                synchronized (PackageRemovedReceiver.class) {
                    if (PackageRemovedReceiver.instance == null) {
                        PackageRemovedReceiver.instance = new PackageRemovedReceiver();
                    }
                }
            }
            PackageRemovedReceiver packageRemovedReceiver = PackageRemovedReceiver.instance;
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(StringDecoder.decode(new byte[]{}, 25));
            // An intent that carries data only matches a filter listing a data scheme, so the
            // package filter needs one to receive package broadcasts.
            packageFilter.addDataScheme(StringDecoder.decode(new byte[]{}, 221));
            Context appContext = AppContextHolder.getAppContext();
            BroadcastReceiver packageReceiver = packageRemovedReceiver.receiver;
            // Fails fast when the holder has no context, because the thread name below reads its
            // package name.
            if (AppContextHolder.appContext == null) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 184));
            }
            // The package receiver runs on a shared background handler thread
            if (AppContextHolder.handler == null) {
                synchronized (AppContextHolder.class) {
                    if (AppContextHolder.handler == null) {
                        HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 46)
                                + AppContextHolder.appContext.getPackageName());
                        // A newly built HandlerThread is not alive yet, so it is started here;
                        // getLooper then waits until the thread's looper is ready.
                        if (!handlerThread.isAlive()) {
                            handlerThread.start();
                        }
                        AppContextHolder.handler = new Handler(handlerThread.getLooper());
                    }
                }
            }
            // Passing the handler makes onReceive run on the background thread instead of the main
            // thread.
            appContext.registerReceiver(packageReceiver, packageFilter, null, AppContextHolder.handler);
        }
        if (downloadListener != null) {
            this.registry.downloadListeners.add(downloadListener);
        }
    }

    /**
     * Before the first addListener there is no receiver, so the call does nothing; any exception
     * during removal is logged instead of thrown.
     */
    public void removeListener(DownloadListener downloadListener) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 26));
        try {
            if (this.registry != null) {
                this.registry.downloadListeners.remove(downloadListener);
            }
        } catch (Exception exception) {
            Logger2.logException(StringDecoder.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 166), exception);
        }
    }
}
