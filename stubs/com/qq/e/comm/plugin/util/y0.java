// Stand-in for the com.qq.e SDK's file helper: the image cache folder and a file name per URL (MD5 of the URL).
package com.qq.e.comm.plugin.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class y0 {

    public static File b() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "gdt_img");
        dir.mkdirs();
        return dir;
    }

    public static String f(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((url == null ? "" : url).getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (Exception e) {
            return String.valueOf(url == null ? 0 : url.hashCode());
        }
    }
}
