/*
 * Reads a text file packaged in the app's assets, checking first that it is present by listing its
 * parent asset directory. readAssetText depends on assetExists and returns an empty string both
 * when the asset is missing and when reading fails, so callers cannot tell those cases from an
 * empty asset. On API 19 and above the bytes are decoded as UTF-8; below that, they are decoded
 * with a charset whose name comes from decode.
 */
package app.cache.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.log.base.Singleton;

import static app.text.codec.common.impl.StringDecoder.decode;
import static app.text.codec.common.impl.StringDecoder2.decode2;

public class AssetReader extends Singleton {



    public static String readAssetText(String assetPath, Context context) {
        if (assetExists(assetPath, context)) {
            try {
                InputStream stream = context.getAssets().open(assetPath);
                // The buffer is sized from available() and filled by a single read call before the
                // stream is closed.
                byte buffer[] = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                String text;
                if (Build.VERSION.SDK_INT >= 19) {
                    text = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    text = new String(buffer, Charset.forName(decode(new byte[]{}, 6)));
                }
                return text;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static boolean assetExists(String assetFullPath, Context context) {

        // A null or empty path returns false without touching the AssetManager.
        if (TextUtils.isEmpty(assetFullPath)) { return false; }
        AssetManager manager = context.getAssets();
        try {

            String assetDir = "";
            String fileName = assetFullPath;
            // The path is split into directory and file name only when the separator is found
            // after index 0; a path with no separator, or one that starts with it, is looked up as
            // a whole name in the asset root.
            if (assetFullPath.lastIndexOf(decode2(new byte[]{103}, 72)) > 0) {
                assetDir = assetFullPath.substring(0, assetFullPath.lastIndexOf(decode2(new byte[]{-81}, 128)));
                fileName   = assetFullPath.substring(assetFullPath.lastIndexOf(decode(new byte[]{}, 15)) + 1, assetFullPath.length());
            }

            // Existence means an exact name match among the directory's listed entries; an
            // IOException is printed and yields false.
            String[] names = manager.list(assetDir);
            if (names != null) {
                for (String name : names) {
                    if (name.equals(fileName)){
                        return true;
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


}
