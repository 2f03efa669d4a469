/*
 * Shows download progress as notifications keyed by URL. showNotification creates an ongoing
 * builder with a 0–100 progress bar and stores it per URL, and updateProgress re-posts that
 * builder with a new percent. setDownloadComplete records the file, turns the notification into a
 * tappable, auto-cancelling one that broadcasts to DownloadReceiver, and drops the builder. Every
 * call derives the notification id from the URL's hashCode.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.sdk.receiver.DownloadReceiver;

import app.shared.text.codec.impl.ByteStringDecoder;
import app.shared.text.codec.impl.StringDecoder;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Serves as both channel id and name; the channel is created at low importance, so progress
     * updates make no sound.
     */
    public static final String CHANNEL_ID = "download";
    public static final String ACTION_OPEN = ByteStringDecoder.decode(new byte[]{}, 86);
    public static final String EXTRA_ID = StringDecoder.decode(new byte[]{}, 212);
    public static final String EXTRA_OP = StringDecoder.decode(new byte[]{}, 66);
    public static final String EXTRA_NOTICE = StringDecoder.decode(new byte[]{}, 192);

    public static NotificationHelper instance;

    public final Context context;
    public final NotificationManager manager;
    /**
     * Builders live only between showNotification and setDownloadComplete, while files stay after
     * completion so getFile can answer.
     */
    public final HashMap<String, Notification.Builder> builders = new HashMap<>();
    public final HashMap<String, File> files = new HashMap<>();

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static int noticeId(String url) {
        // A null URL maps to id 0.
        return url == null ? 0 : url.hashCode();
    }

    public synchronized void showNotification(String title, String desc, String url, int smallIcon, int largeIcon) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // setOnlyAlertOnce keeps each progress re-post from alerting again, and ongoing stops the
        // user from swiping the notification away mid-download.
        builder.setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // Calling again for the same URL replaces the stored builder and re-posts under the same
        // id.
        builders.put(url, builder);
        manager.notify(noticeId(url), builder.build());
    }

    public synchronized void updateProgress(int percent, String url) {
        Notification.Builder builder = builders.get(url);
        // Progress for a URL with no shown notification, or after completion, is dropped.
        if (builder != null) {
            builder.setProgress(100, percent, false);
            manager.notify(noticeId(url), builder.build());
        }
    }

    public synchronized void setDownloadComplete(File file, String url) {
        // The file is stored even when no notification exists, so getFile still answers for that
        // URL.
        files.put(url, file);
        Notification.Builder builder = builders.remove(url);
        if (builder == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction(ACTION_OPEN);
        intent.putExtra(EXTRA_ID, url);
        intent.putExtra(EXTRA_OP, 1);
        intent.putExtra(EXTRA_NOTICE, noticeId(url));
        // The request code is the notification id, so each URL gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and mutability must be
        // stated for API 31 and later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, noticeId(url), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Progress 0,0 removes the bar, and auto-cancel clears the notification once it is tapped.
        builder.setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(noticeId(url), builder.build());
    }

    public synchronized File getFile(String url) {
        return files.get(url);
    }

    public void cancelById(int id) {
        manager.cancel(id);
    }
}
