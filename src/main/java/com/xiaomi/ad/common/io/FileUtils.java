/*
 * Small helpers for whole-file text and byte I/O. writeString appends a decoded suffix, encodes
 * with the platform default charset, and hands the bytes to writeBytes. writeBytes overwrites the
 * file and deletes it when writing fails, so no partial file is left. readFile reads the whole
 * file back as a string in the default charset and returns null on error.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import stringprotect.runtime.codec.internal.decode.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    /**
     * 写入string到指定的文件
     *
     * @param str 要写入文件的字符串
     * @param f   指定文件
     * @return 是否写入成功。
     */
    public static boolean writeString(String str, File f) {
        if (str == null) {
            return false;
        }
        // Every stored string gets this suffix, so readFile returns the text with it attached; a
        // null str has already returned false.
        str += StringDecoder.decode(new byte[]{}, 176);
        return writeBytes(str.getBytes(), f);
    }

    /**
     * 以文本形式读取文件内容
     *
     * @param f 文件
     * @return 返回字符串
     */
    public static String readFile(File f) {
        if (f == null) {
            return null;
        }

        String state = null;
        FileInputStream reader = null;
        try {
            reader = new FileInputStream(f);
            // The buffer is sized from available(), which for a local file is the remaining
            // length, and is filled by one read.
            byte[] buf = new byte[reader.available()];
            reader.read(buf);
            state = new String(buf);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }

        // Null when the file cannot be opened or read; for example, a missing file throws
        // FileNotFoundException, which is an IOException.
        return state;
    }

    /**
     * 将字节数组写入指定文件
     *
     * @param bytes      要写的字节数组
     * @param statusFile 指定文件
     * @return 是否写入成功
     */
    public static boolean writeBytes(byte[] bytes, File statusFile) {
        if (bytes == null) {
            return false;
        }
        FileOutputStream writer = null;
        try {
            // Opening with FileOutputStream truncates an existing file, so earlier content is
            // replaced and not appended.
            writer = new FileOutputStream(statusFile);
            writer.write(bytes);
            writer.flush();
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 201), e);
            //写失败要删除
            if (statusFile.exists()) {
                statusFile.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(writer);
        }
        // Reached only when both write and flush finished without an exception.
        return true;
    }

}
