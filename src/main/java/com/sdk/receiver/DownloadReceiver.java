/*
 * Handles a download broadcast on the main thread. It reads a download id and an operation type
 * from the intent, looks up the file through NotificationHelper, and for one specific action it
 * may open the file, then cancels the notification and removes the download task.
 */
package com.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.cache.util.FileOpener;
import app.cache.util.MainThreadRunner;
import app.log.model.DownloadTaskFactory;
import app.notify.NotificationHelper;

import app.shared.text.codec.impl.ByteStringDecoder;
import app.shared.text.codec.impl.StringDecoder;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String downloadId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 212));
                // Defaults to -1 when the extra is absent, so the file is opened only when opType
                // is explicitly 1.
                int opType = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 66), -1);
                File file = NotificationHelper.getInstance(context).getFile(downloadId);
                // When no file is found for this id, nothing happens, and the notification and
                // task stay in place even for the matching action.
                if (file != null) {
                    if (action.equals(ByteStringDecoder.decode(new byte[]{}, 86))) {
                        int noticeId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 192), 0);
                        if (opType == 1) {
                            FileOpener.openFile(context, file);
                        }
                        // Cancelling the notification and removing the task happen for the
                        // matching action whether or not the file was opened.
                        NotificationHelper.getInstance(context).cancelById(noticeId);
                        DownloadTaskFactory.getInstance(context).removeTask(downloadId);
                    }
                }
            }
        });
    }
}
