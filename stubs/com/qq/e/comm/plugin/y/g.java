// Stand-in for the com.qq.e SDK's image load result: image, movie, whether it came from the cache, and the file.
package com.qq.e.comm.plugin.y;

import android.graphics.Bitmap;
import android.graphics.Movie;

import java.io.File;

public class g {

    private final Movie movie;
    private final Bitmap bitmap;
    private final boolean fromCache;
    private final File file;

    private g(b builder) {
        this.movie = builder.movie;
        this.bitmap = builder.bitmap;
        this.fromCache = builder.fromCache;
        this.file = builder.file;
    }

    public static class b {
        private Movie movie;
        private Bitmap bitmap;
        private boolean fromCache;
        private File file;

        public b a(Movie movie) {
            this.movie = movie;
            return this;
        }

        public b a(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public b a(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public b a(File file) {
            this.file = file;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
