/*
 * First reads only the image bounds. When the longer side exceeds 1000 px, it decodes a bitmap
 * subsampled by a power of two and writes it as JPEG at quality 85 to a new temp file in the cache
 * directory. Any decode or write failure falls back to the original path, so callers get a path
 * either way.
 */
package com.dradavia.yj.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片压缩：长边超过 MAX_SIDE 时生成缩小的副本，返回副本路径；否则返回原路径
 */
public class ImageScaleUtils {

    private static final int MAX_SIDE = 1000;

    public static String getScaledImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves the out sizes at -1, so it falls through to returning the
        // original path.
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_SIDE) {
            return path;
        }
        int sample = 1;
        // Doubles the sample until the side fits. For a 3000 px side, 3000/2 is 1500 and 3000/4 is
        // 750, so the sample is 4.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        try {
            // Each call creates a new file in the cache directory, and
            // AppClearManager.clearAllCache deletes such files along with the rest of the cache.
            File scaled = File.createTempFile("scaled_", ".jpg", context.getCacheDir());
            OutputStream out = new FileOutputStream(scaled);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return scaled.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }
}
