// Stand-in for the com.qq.e SDK's file downloader: no network is used here, so every download fails.
package com.qq.e.comm.plugin.o.j;

import com.qq.e.comm.plugin.o.c_2;

import java.io.File;

public class f {

    public static final int ERROR_NO_NETWORK = 1;

    public f(String url, File target, int threads, c_2 settings) {
    }

    public boolean d() {
        return false;
    }

    public int b() {
        return ERROR_NO_NETWORK;
    }

    public String a() {
        return "download not available";
    }
}
