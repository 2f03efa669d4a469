// Stand-in for the com.qq.e SDK's image decoding helper: GIF movies, bitmaps, and a view's size.
package com.qq.e.comm.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class p {

    public static class a {
        private final int width;
        private final int height;

        a(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int a() {
            return height;
        }

        public int b() {
            return width;
        }
    }

    public static Movie a(File file) {
        if (file == null || !isGif(file)) {
            return null;
        }
        return Movie.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap a(File file, ImageView view) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static a a(ImageView view, int defaultWidth, int defaultHeight) {
        if (view == null) {
            return new a(defaultWidth, defaultHeight);
        }
        int width = view.getWidth() > 0 ? view.getWidth() : defaultWidth;
        int height = view.getHeight() > 0 ? view.getHeight() : defaultHeight;
        return new a(width, height);
    }

    private static boolean isGif(File file) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        }
    }
}
