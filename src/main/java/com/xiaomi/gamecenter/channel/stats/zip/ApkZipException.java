package com.xiaomi.gamecenter.channel.stats.zip;

public class ApkZipException extends Exception {
    public ApkZipException(String message) {
        super(message);
    }
}
