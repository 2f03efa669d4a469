// Stand-in for the com.qq.e SDK's file downloader: fetches the URL into the target file with OkHttp,
// over one connection; the code of a failure is the HTTP status, or ERROR_IO when no answer came.
package com.qq.e.comm.plugin.o.j;

import com.qq.e.comm.plugin.o.c_2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class f {

    public static final int ERROR_IO = 1;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final File target;
    private final c_2 settings;
    private int code;
    private String message = "";

    public f(String url, File target, int threads, c_2 settings) {
        this.url = url;
        this.target = target;
        this.settings = settings;
    }

    public boolean d() {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(settings.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(settings.readTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(settings.retry)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                code = response.code();
                message = response.message();
                return false;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(target))) {
                sink.writeAll(response.body().source());
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            target.delete();
            code = ERROR_IO;
            message = String.valueOf(e.getMessage());
            return false;
        }
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}
