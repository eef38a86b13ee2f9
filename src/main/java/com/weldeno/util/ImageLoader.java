/*
 * Loads a remote image into an ImageView. The bytes are fetched and decoded in doInBackground, and
 * onPostExecute sets the result while a placeholder shows meanwhile.
 */
package com.weldeno.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.weldeno.base.BaseTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Shows the placeholder until the image at url has loaded.
     */
    public static void load(final ImageView view, final String url, Drawable placeholder) {
        view.setImageDrawable(placeholder);
        // The tag records the latest url asked for this view. onPostExecute compares against it,
        // so an older request finishing late cannot replace a newer image.
        view.setTag(url);
        new BaseTask() {
            @Override
            public Object doInBackground() {
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode. That null is handled
                    // like a failed download, and the placeholder stays.
                    in.close();
                    return bitmap;
                } catch (IOException e) {
                    Logger.debug("ImageLoader", url, e);
                    // Null marks failure, so onPostExecute leaves the placeholder shown.
                    return null;
                }
            }

            @Override
            public void onPostExecute(Object result) {
                // the view may have been recycled for another row meanwhile
                if (result != null && url.equals(view.getTag())) {
                    view.setImageBitmap((Bitmap) result);
                }
            }
        }.execute();
    }
}
