/*
 * Downloads URLs to local files on four pool threads and reports each result through the inherited
 * notifyDownloaded and notifyDownloadFailed callbacks. startTask drops a request if that URL is
 * already pending, if a requested Wi-Fi check fails, or if the path is empty. Otherwise it records
 * the URL in the shared pending set and queues a DownloadRunnable, which removes it again once the
 * response is handled.
 */
package app.download2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.http.HttpExecutor2;
import app.net.http.HttpResponse;
import ad.net.AdLogger2;
import ad.net.TimeUtils;
import com.xiaomi.ad.common.io.IoUtils;
import app.net.info.NetworkStateHelper;
import secure.strings.codec.core.impl.TextCipher;
import secure.strings.codec.core.impl.TextDecoder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends DownloadTask {

    public static final int TIMEOUT_MS = 3 * TimeUtils.MINUTE_MILLIS;

    /**
     * At most four downloads run at once, and further runnables wait in the pool's queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Synchronized because startTask and the worker threads both change this set.
     */
    public Set<String> pending = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The application context outlives any activity passed in, so the pool holds no short-lived
     * component.
     */
    public Context appContext;

    public FileDownloader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void startTask(final String url,
                          final String path,
                          final boolean isTempFile,
                          boolean checkNetwork) {
        // && binds tighter than ||, so a pending URL returns at once and the Wi-Fi test runs only
        // when checkNetwork is true.
        if (pending.contains(url) || checkNetwork && !NetworkStateHelper.isWifi(appContext)) return;
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Added before queuing, so a repeat call for this URL is rejected while the first one
        // waits or runs.
        pending.add(url);
        executor.execute(new DownloadRunnable(url, path, isTempFile));
    }

    /**
     * Non-static so it can reach the outer pending set and notify callbacks; each instance carries
     * one request's URL, target path and temp-file flag.
     */
    public class DownloadRunnable implements Runnable {
        public String url;
        public String path;
        public boolean isTempFile;

        public DownloadRunnable(String url, String path, boolean isTempFile) {
            this.url = url;
            this.path = path;
            this.isTempFile = isTempFile;
        }

        @Override
        public void run() {
            HttpRequest request = HttpRequest.create(url);
            HttpExecutor2 httpExecutor = new HttpExecutor2();
            HttpResponse httpResponse = httpExecutor.doRequest(request, TIMEOUT_MS);
            // A null response and any non-OK status both log, clear the URL from pending and
            // report failure with code -1, and no file is written.
            if (null == httpResponse || !httpResponse.isOk()) {
                if (httpResponse == null) {
                    AdLogger2.error(TextDecoder.decode(new byte[]{}, 64),
                            TextDecoder.decode(new byte[]{}, 55));
                } else {
                    if (TextUtils.isEmpty(httpResponse.getStatusMessage())) {
                        AdLogger2.error(TextCipher.decode(new byte[]{}, 121),
                                TextCipher.decode(new byte[]{}, 108) + httpResponse.getStatusCode() + TextCipher.decode(new byte[]{}, 215) + url);

                    } else {
                        AdLogger2.error(TextCipher.decode(new byte[]{}, 26),
                                TextCipher.decode(new byte[]{}, 183) + httpResponse.getStatusCode() + TextDecoder.decode(new byte[]{}, 244) + httpResponse.getStatusMessage() + TextDecoder.decode(new byte[]{}, 54) + url);

                    }
                }
                pending.remove(url);
                notifyDownloadFailed(url, -1);
                return;
            }



             InputStream content = httpResponse.getContent();
            // A response with no body still counts as success: nothing is written, but
            // notifyDownloaded is called.
            if (content == null) {
                pending.remove(url);
                notifyDownloaded(url, isTempFile);
                return;
            }
            FileOutputStream outputStream = null;
            try {
                // java.nio.file is only available from API 26
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // REPLACE_EXISTING overwrites a file left at path instead of throwing because
                    // it already exists.
                    Files.copy(content, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    byte[] buffer = new byte[8192];
                    outputStream = new FileOutputStream(path);
                    int count;
                    while ((count = content.read(buffer, 0, 1024)) != -1) {
                        outputStream.write(buffer, 0, count);
                    }
                }

            } catch (Exception e) {
                AdLogger2.error(TextCipher.decode(new byte[]{}, 160),
                        TextDecoder.decode(new byte[]{}, 163) + e.getMessage() + TextDecoder.decode(new byte[]{}, 202) + url);
                // The finally block still runs after this return, closing both streams and
                // clearing the URL from pending.
                notifyDownloadFailed(url, -1);
                return;
            } finally {
                IoUtils.closeQuietly(outputStream);
                IoUtils.closeQuietly(content);
                if (pending != null && !pending.isEmpty()) {
                    pending.remove(url);
                }
            }
            notifyDownloaded(url, isTempFile);
        }
    }
}
