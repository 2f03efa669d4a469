/*
 * Schedules file downloads as one-shot WorkManager jobs that run DownloadWorker, and keeps the
 * pending tasks in a map keyed by URL. enqueue assigns an id, picks the target path, packs the
 * task into input data and enqueues the request. The constructor registers the factory on the
 * default EventBus, so each posted LogEntry reaches onLogEntry, which finds the task by id and
 * either re-enqueues it once or drops it. removeTask cancels the job and forgets the task.
 */
package app.log.model;

import android.content.Context;
import android.os.Environment;
import android.webkit.URLUtil;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Turns download tasks into DownloadWorker jobs and follows them through the worker's LogEntry events. */
public class DownloadTaskFactory {
    public static DownloadTaskFactory instance;

    public final Context context;
    /**
     * Ids start from the current time in milliseconds and grow by one per enqueue, so a
     * re-enqueued task gets a fresh id.
     */
    public final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    /**
     * Keyed by URL, so enqueueing a second task with the same URL replaces the first map entry,
     * while the earlier job is not cancelled.
     */
    public final HashMap<String, DownloadTask> tasks = new HashMap<>();

    public static synchronized DownloadTaskFactory getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep an Activity alive.
            instance = new DownloadTaskFactory(context.getApplicationContext());
        }
        return instance;
    }

    public DownloadTaskFactory(Context context) {
        this.context = context;
        // Without this registration onLogEntry would never receive LogEntry events.
        EventBus.getDefault().register(this);
    }

    public synchronized void enqueue(DownloadTask task) {
        task.id = nextId.incrementAndGet();
        // Uses the app-specific external Downloads directory first; getExternalFilesDir returns
        // null when that storage is unavailable, so the internal files directory is the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The file name is guessed from the URL alone, e.g. a URL ending in /app.apk gives
        // app.apk, so tasks whose URLs yield the same name share a path.
        task.path = new File(dir, URLUtil.guessFileName(task.url, null, null)).getPath();
        // Values packed for the worker: URL, target path, a true flag, the system download icon,
        // the app icon, the task id, another true flag, the app label and the description.
        Data data = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 28), task.url)
                .putString(StringDecoder.decode(new byte[]{}, 21), task.path)
                .putBoolean(StringDecoder2.decode(new byte[]{}, 71), true)
                .putInt(StringDecoder.decode(new byte[]{}, 139), android.R.drawable.stat_sys_download)
                .putInt(StringDecoder2.decode(new byte[]{}, 102), context.getApplicationInfo().icon)
                .putLong(StringDecoder.decode(new byte[]{}, 0), task.id)
                .putBoolean(StringDecoder2.decode(new byte[]{}, 20), true)
                .putString(StringDecoder2.decode(new byte[]{}, 187), String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())))
                .putString(StringDecoder2.decode(new byte[]{}, 90), task.description)
                .build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(data);
        // Wi-Fi-only tasks wait for an unmetered network before the worker starts.
        if (task.wifiOnly) {
            builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build());
        }
        if (task.tag != null) {
            builder.addTag(task.tag);
        }
        OneTimeWorkRequest request = builder.build();
        // The work id is saved before enqueueing, so removeTask can later cancel the job by id.
        task.workId = request.getId();
        tasks.put(task.url, task);
        WorkManager.getInstance(context).enqueue(request);
    }

    public synchronized void removeTask(String url) {
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            WorkManager.getInstance(context).cancelWorkById(task.workId);
        }
    }

    public synchronized DownloadTask findTask(long id) {
        for (DownloadTask task : tasks.values()) {
            if (task.id == id) {
                return task;
            }
        }
        return null;
    }

    @Subscribe
    public void onLogEntry(LogEntry entry) {
        // Looks up the task whose id equals the entry's timestamp; entries for unknown or already
        // removed tasks are ignored.
        DownloadTask task = findTask(entry.timestamp);
        if (task == null) {
            return;
        }
        // pid 3 with retry enabled re-enqueues the task once, under a new id and work id. retried
        // then stays true, so a second pid 3 entry removes the task instead.
        if (entry.pid == 3 && task.retryOnFail && !task.retried) {
            task.retried = true;
            enqueue(task);
        } else if (entry.pid == 3) {
            // Removal locks the factory like enqueue and removeTask do, since the map is a plain
            // HashMap.
            synchronized (this) {
                tasks.remove(task.url);
            }
        }
    }

    /**
     * Mutable description of one download: the setters configure it before enqueue, and enqueue
     * fills in id, path and workId.
     */
    public static class DownloadTask {
        public final String url;
        public String description;
        public String tag;
        public boolean wifiOnly;
        public boolean retryOnFail;
        public boolean retried;
        public long id;
        public String path;
        public UUID workId;

        public DownloadTask(String url) {
            this.url = url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
        }

        public void setRetryOnFail(boolean retryOnFail) {
            this.retryOnFail = retryOnFail;
        }
    }
}
