/*
 * Reads files from the app's assets either as key/value properties or as whole UTF-8 text. Both
 * readers open the asset, log any IOException through LogUtil and return null in that case, and
 * close the stream in finally whether or not the read succeeded. isBlank is a small text check
 * kept alongside them.
 */
package com.ixdevel.mwsdk.internal;

import android.content.Context;

import com.ixdevel.mwsdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads settings files from assets; a missing file reads as null.
 */
public final class ConfigFileReader {

    /**
     * Only static helpers; no instances.
     */
    private ConfigFileReader() {
    }

    /**
     * Returns null when the file is missing or unreadable. An empty file gives an empty map, so
     * callers can tell the two apart.
     */
    public static Map<String, String> readProperties(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            // Reading through a UTF-8 reader lets values hold characters that the byte-stream load
            // would read as ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            Map<String, String> params = new HashMap<>();
            // Copies the entries into a plain map; stringPropertyNames covers only entries whose
            // keys and values are both strings.
            for (String name : properties.stringPropertyNames()) {
                params.put(name, properties.getProperty(name));
            }
            return params;
        } catch (IOException e) {
            LogUtil.errorLog("ConfigFileReader", "fail to read " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            // in is still null if open threw, and close skips it.
            close(in);
        }
    }

    /**
     * Returns the whole asset as text, or null when it cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 at the end of the stream. A chunk can be shorter than the buffer, so
            // only count bytes are copied.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once, after all bytes are collected, keeps a multi-byte character that
            // spans two chunks intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.errorLog("ConfigFileReader", "fail to read " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean isBlank(String text) {
        // True for null, for "" and for text made only of whitespace, such as "  ".
        return text == null || text.trim().length() == 0;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // A failed close is only printed; the result already read is still returned.
                e.printStackTrace();
            }
        }
    }
}
