/*
 * displayBmp looks up the soft-reference map by the thumbnail path, or by the source path when
 * there is no thumbnail. On a hit the callback runs at once on the caller's thread. On a miss the
 * view is cleared, and a new thread decodes the bitmap, rotates it by the EXIF angle and stores
 * it, then posts the callback to the main looper. get and put are synchronized because worker
 * threads write the map while callers read it. Entries are soft references, so the collector may
 * drop bitmaps under memory pressure, and a later call then simply decodes again.
 */
package com.android.zalletix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads local picture thumbnails off the main thread and keeps them in a soft-reference cache.
 * Also holds the EXIF rotation helpers used when decoding photos.
 */
public class BitmapCache {

    /** Longest side of a thumbnail decoded from the source file when no thumbnail file exists. */
    private static final int THUMB_SIZE = 256;

    public interface ImageCallback {
        /**
         * Runs on the main thread; params[0] is the source path the load was for.
         */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * Because values are soft references, get can return null for a key still in the map once its
     * bitmap has been collected.
     */
    private final Map<String, SoftReference<Bitmap>> cache = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the cached bitmap at once, or loads the thumbnail (or, without one, a reduced copy of
     * the source) in the background and then hands it to the callback.
     */
    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        // Thumbnail and fallback decodes are both stored under this one key, so a later call with
        // the same paths hits whichever one was decoded.
        final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        Bitmap cached = get(key);
        if (cached != null) {
            if (callback != null) {
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        // Keeps the view from showing its previous bitmap while this one loads.
        imageView.setImageBitmap(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(thumbPath)) {
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                }
                // A thumbnail path that fails to decode falls back to a reduced decode of the
                // source.
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decodeReduced(sourcePath);
                }
                if (bitmap != null) {
                    // The angle comes from the source file when one is given, otherwise from the
                    // thumbnail itself.
                    int degree = readPictureDegree(TextUtils.isEmpty(sourcePath) ? thumbPath : sourcePath);
                    if (degree > 0) {
                        bitmap = rotateBitmap(bitmap, degree);
                    }
                    // Failed decodes are not cached, so the next call tries again. The callback
                    // still receives null.
                    put(key, bitmap);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // params[0] is sourcePath, even when the bitmap came from the
                            // thumbnail.
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        }).start();
    }

    private synchronized Bitmap get(String key) {
        SoftReference<Bitmap> ref = cache.get(key);
        return ref == null ? null : ref.get();
    }

    private synchronized void put(String key, Bitmap bitmap) {
        cache.put(key, new SoftReference<>(bitmap));
    }

    /**
     * Decodes the file halved until both sides are at most THUMB_SIZE.
     */
    private static Bitmap decodeReduced(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Example: 1000 by 600 gives sample 2 (500 by 300), then 4 (250 by 150), which fits within
        // 256. Doubling keeps the sample a power of two.
        while (opts.outWidth / sample > THUMB_SIZE || opts.outHeight / sample > THUMB_SIZE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Rotation stored in the picture's EXIF data: 0, 90, 180 or 270; 0 when unreadable.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns a copy turned clockwise by degree; null (a failed decode) stays null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The true filter flag smooths the rotated pixels. The input bitmap is left as it was, and
        // a new one is returned.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
