/*
 * Downloads an image from a URL on a background thread and hands the decoded Drawable to the
 * subclass's onImageLoaded on the main thread. doInBackground reads the whole response into
 * memory, decodes it and wraps it as a Drawable; onPostExecute forwards the result through
 * deliverResult. A malformed URL or an I/O failure is logged and delivers null.
 */
package com.renralin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class ImageLoadTask extends AsyncTask<Void, Void, Drawable> {
    private String url;

    @Override
    protected Drawable doInBackground(Void... voids) {
        return downloadBitmap(voids);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        deliverResult(drawable);
    }

    public ImageLoadTask(String url) {
        this.url = url;
    }

    protected Drawable downloadBitmap(Void... voids) {
        Drawable drawable = null;
        // getContent is cast to InputStream, so the connection's content must be a stream;
        // try-with-resources closes it.
        try (InputStream is = (InputStream) new URL(url).openConnection().getContent()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[4096];

            // Reads in 4096-byte chunks until end of stream, so the whole image is in memory
            // before decoding.
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }

            byte[] byteArrayImage = buffer.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayImage, 0, byteArrayImage.length);

            // If the bytes cannot be decoded, the bitmap is null, and it is still wrapped in a
            // BitmapDrawable.
            drawable = new BitmapDrawable(bitmap);
            buffer.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    protected void deliverResult(Drawable drawable) {
        super.onPostExecute(drawable);
        onImageLoaded(drawable);
    }

    public abstract void onImageLoaded(Drawable drawable);

}
