/*
 * Picture file helpers. createFile names a destination in a folder on shared external storage, and
 * getFileFromUri turns a picked image Uri into a readable File. The bitmap methods round-trip
 * bitmaps through compressed bytes. hasExternalStorage reports whether that storage is mounted,
 * which createFile does not check itself.
 */
package com.melrolio.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for pictures the user takes or picks, and bitmaps for sharing.
 */
public class FileUtils {

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A new file of that name in the app's picture folder on external storage.
     */
    public static File createFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "okyiping");
        // mkdirs returns false when the folder already exists, and that result is ignored. The
        // returned File is only named here, not created.
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * The picture behind a content or file Uri, as a file of the app's cache.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        // A file Uri already points at a path, so no copy is made. Other schemes are copied into
        // the cache under a name stamped with the current millisecond.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; a return of 0 also ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | NullPointerException e) {
            LogUtils.error("picture unreadable: " + uri + " " + e);
            return null;
        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled only after
        // compress has read it, and when recycle is true the caller must not use it afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * The bitmap as JPEG of that quality (0-100), decoded again.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The round trip through JPEG makes the returned bitmap, a new one, carry the quality loss
        // and lose transparency. The source bitmap is left as it is.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
