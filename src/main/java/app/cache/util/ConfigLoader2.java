/*
 * Reads each asset file directly inside a folder into a UTF-8 string. The strings are returned in
 * the order AssetManager lists the names.
 */
package app.cache.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads every file of an asset folder: each one an XML entry of the named config. */
public final class ConfigLoader2 {

    public static List<String> loadEntries(Context context, String folder) throws IOException {
        AssetManager assets = context.getAssets();
        List<String> entries = new ArrayList<>();
        String[] names = assets.list(folder);
        // A null listing yields an empty list instead of an error.
        if (names == null) {
            return entries;
        }
        for (String name : names) {
            // An empty folder name means the asset root, so no slash is added. For example, folder
            // "cfg" with name "a.xml" gives "cfg/a.xml".
            String path = folder.isEmpty() ? name : folder + "/" + name;
            InputStream in;
            try {
                in = assets.open(path);
            } catch (IOException notAFile) {
                // Entries that cannot be opened, such as subfolders, are skipped instead of
                // failing the whole load.
                continue;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies in 4096-byte chunks until read returns -1, so a file of any size is read
                // whole.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                entries.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                // Closed in finally so that a read error still releases the stream. That
                // IOException then propagates out of loadEntries.
                in.close();
            }
        }
        return entries;
    }
}
