/*
 * Copies bundled assets into internal storage, recursing through folders so the files dir mirrors
 * the asset tree.
 */
package com.weldeno.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetUtil {

    private AssetUtil() {
    }

    /**
     * Copies the asset folder, or file, at path to the same path under the app's files dir.
     */
    public static void copyAssets(Context context, String path) {
        try {
            // list gives an empty array for a plain file. A non-empty list therefore means a
            // folder, and each child path is copied in turn.
            String[] names = context.getAssets().list(path);
            if (names != null && names.length > 0) {
                for (String name : names) {
                    copyAssets(context, path + "/" + name);
                }
                return;
            }
            File file = new File(context.getFilesDir(), path);
            // Parent folders are created before writing, and FileOutputStream overwrites any file
            // already there.
            file.getParentFile().mkdirs();
            InputStream in = context.getAssets().open(path);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // An IO error is logged and ends only this path's copy. Siblings in the caller's loop
            // still run, because each recursive call catches its own errors.
            Logger.error("copyAssets", path, e);
        }
    }
}
