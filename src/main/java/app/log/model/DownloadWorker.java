/*
 * Downloads a URL to a local file as a WorkManager job, continuing from the bytes already on disk
 * when the target file exists. startWork reads the job settings from its input data and calls
 * download, which enqueues an asynchronous OkHttp call and returns at once. The response handler
 * streams the body into a RandomAccessFile, then reports progress and the outcome through the
 * notification helper and EventBus LogEntry posts. Finally it completes the work future through
 * the callback that startWork built. The call, file handle, resume offset and last reported
 * percent live in fields that the OkHttp thread updates, and onStopped uses the stored call to
 * cancel the request.
 */
package app.log.model;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.notify.NotificationHelper;
import app.cache.util.AppLog;
import app.cache.util.FileOpener;
import app.cache.util.PrefsStore;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Request;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    public OkHttpClient httpClient;
    public Call call;
    public RandomAccessFile randomAccessFile;
    /**
     * Byte offset where writing resumes: the existing file's length, or zero for a new file or a
     * 200 answer.
     */
    public long fileLength;
    /**
     * Highest whole percent reported so far; a percent is reported only when it exceeds this
     * value.
     */
    public int lastProgress;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The resolver only starts the download; the future finishes when the network callback
        // calls set or setException, and the returned callback object serves only as the future's
        // debug label.
        return CallbackToFutureAdapter.getFuture(completer -> {
            Callback callback = new Callback() {


                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // Reached only after the body has been fully written and the completion work
                    // has run, so success means the file is complete on disk.
                    completer.set(Result.success());
                }


                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    completer.setException(e);
                }
            };
            // A missing string key yields null, while the other settings fall back to the defaults
            // given: notifications off, both icons 1, task id -1 and opening the file on
            // completion.
            Data data = getInputData();
            String url = data.getString(StringDecoder.decode(new byte[]{}, 28));
            String path = data.getString(StringDecoder.decode(new byte[]{}, 21));
            boolean showNotification = data.getBoolean(StringDecoder2.decode(new byte[]{}, 71), false);
            int smallIcon = data.getInt(StringDecoder.decode(new byte[]{}, 139), 1);
            int largeIcon = data.getInt(StringDecoder2.decode(new byte[]{}, 102), 1);
            long taskId = data.getLong(StringDecoder.decode(new byte[]{}, 0), -1);
            boolean openOnComplete = data.getBoolean(StringDecoder2.decode(new byte[]{}, 20), true);
            String title = data.getString(StringDecoder2.decode(new byte[]{}, 187));
            String desc = data.getString(StringDecoder2.decode(new byte[]{}, 90));
            download(url, path, taskId, title, desc, showNotification, openOnComplete, smallIcon, largeIcon, callback);
            return callback;

        });

    }

    public final void onDownloadComplete(String path, String url, boolean showNotification, boolean openOnComplete) {
        File file = new File(path);
        if (showNotification)
            NotificationHelper.getInstance(getApplicationContext()).setDownloadComplete(file, url);

        PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 0), url, path);

        if (openOnComplete)
            FileOpener.openFile(getApplicationContext(), file);

    }

    public final void updateProgress(int percent, String url, boolean showNotification) {
        if (showNotification)
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(percent, url);
    }

    public void postEvent(LogEntry logEntry) {
        EventBus.getDefault().post(logEntry);
    }

    public void download(String url, String path, long taskId, String title, String desc, boolean showNotification, boolean openOnComplete, int smallIcon, int largeIcon, Callback callback) {
        File file = new File(path + StringDecoder2.decode(new byte[]{}, 243));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 226) + file.getPath());

        // With no usable file the request starts at byte zero, and the file handle is opened later
        // in the response handler.
        if (!file.exists() || file.isDirectory()) {
            fileLength = 0;
        } else {
            try {
                // Opening the existing file here gives its current length, which becomes the
                // resume offset sent with the request.
                randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 223));
                fileLength = randomAccessFile.length();
            } catch (FileNotFoundException e) {
                // This reports failure to the work future, but the request below is still built
                // and sent.
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        }
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 10) + fileLength);
        httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Ask only for the bytes after those already on disk
        String range = StringDecoder.decode(new byte[]{}, 212) + fileLength + StringDecoder.decode(new byte[]{}, 155);
        builder.addHeader(StringDecoder.decode(new byte[]{}, 99), range);
        Request request = builder.build();
        call = httpClient.newCall(request);
        // Runs on an OkHttp thread, so the fields above are read and written from there.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                int statusCode = response.code();
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 36) + statusCode);

                // Only a partial-content answer is appended to the file; a full answer is written from its start
                if (statusCode == 200) {
                    fileLength = 0;
                }
                // Any status other than 206 or 200 goes to the else branch and becomes a failure
                // carrying the response message.
                if (statusCode == 206 || statusCode == 200) {
                    byte[] buff = new byte[2048];
                    long fileSize = 0;
                    InputStream is = null;
                    try {

                        fileSize = response.body().contentLength();
                        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 97) + fileSize);

                        showNotification(showNotification, title, desc, smallIcon, largeIcon, url);
                        postEvent(new LogEntry(taskId, 0, 0, (int) ((float) fileSize / fileSize * 100.0f * 1)));
                        is = response.body().byteStream();
                        long finalFileSize = 0;
                        // Only a file that was missing before the request reaches this branch; a
                        // handle opened for resuming is reused.
                        if (randomAccessFile == null) {
                            randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 24));
                        }
                        // The total counts the bytes already on disk plus the bytes in this
                        // response. For example, 1000 bytes on disk and a 9000-byte body give
                        // 10000.
                        finalFileSize += fileSize;
                        finalFileSize += fileLength;
                        randomAccessFile.seek(fileLength);
                        int len;
                        int percent = 0;
                        long offset = fileLength;
                        while ((len = is.read(buff)) != -1) {
                            offset += len;
                            randomAccessFile.write(buff, 0, len);
                            // Continuing that example, the first 2048-byte read moves offset to
                            // 3048, and (int)(3048 / 10000 * 100) gives 30.
                            percent = (int) ((float) offset / finalFileSize * 100.0f * 1);
                            // Report only when the whole percentage has grown
                            if (percent > lastProgress) {
                                lastProgress = percent;
                                // The writes follow the seek in order, so this pointer equals
                                // offset.
                                long filePointer = randomAccessFile.getFilePointer();
                                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 79) + percent);
                                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 140) + filePointer);
                                updateProgress(percent, url, showNotification);
                                postEvent(new LogEntry(taskId, 1, percent, filePointer));

                            }
                        }
                        // Runs the completion work before posting the completed-path event and
                        // before settling the future.
                        onDownloadComplete(file.getPath(), url, showNotification, openOnComplete);
                        postEvent(new LogEntry(taskId, 2, file.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        // Every failure path posts a LogEntry with code 3, the task id cast to int
                        // and the error message, then fails the work future.
                        postEvent(new LogEntry(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        try {
                            if (is != null) is.close();
                            // Closes the handle whether the copy succeeded or failed; the field
                            // keeps the closed handle.
                            if (randomAccessFile != null) randomAccessFile.close();
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    ResponseBody body = response.body();

                    if (body != null) {
                        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 182) + body.toString());
                    }
                    // The response message becomes the error text for both the event and the work
                    // future.
                    IOException exception = new IOException(response.message());
                    postEvent(new LogEntry(taskId, 3, (int) taskId, exception.getMessage()));
                    callback.onFailure(call, exception);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                postEvent(new LogEntry(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }
        });
    }

    /**
     * Shows the initial notification once the response size is known, using the title, description
     * and icons from the job data.
     */
    public final void showNotification(boolean showNotification, String title, String desc, int smallIcon, int largeIcon, String url) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showNotification(title, desc, url, smallIcon, largeIcon);
        }

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 172));
        // Cancelling the stored call ends an in-progress request with an IOException, so the
        // matching failure handler posts the error event and fails the future. Before download has
        // run, call is still null and nothing is cancelled.
        if (call != null) call.cancel();
    }

}
