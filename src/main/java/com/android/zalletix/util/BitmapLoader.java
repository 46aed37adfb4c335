/*
 * Decodes an image file into a downscaled bitmap. A bounds-only pass reads the image size, a
 * power-of-two sample size is chosen from it, and a second pass decodes the pixels. The result is
 * then rotated by the degree BitmapCache reads for the same path.
 */
package com.android.zalletix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapLoader {
    public static boolean enabled = true;
    public static ArrayList<Bitmap> bitmapList = new ArrayList<>();
    public static List<Bitmap> bitmapListView = new ArrayList<>();
    public static ArrayList<Bitmap> recycledBitmaps = new ArrayList<>();
    public static List<String> pathList = new ArrayList<>();

    public static Bitmap decodeSampledBitmap(String path) throws IOException {
        int degree = BitmapCache.readPictureDegree(path);
        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight. The stream is
        // consumed, so it is closed here and reopened below.
        BitmapFactory.decodeStream(buf, null, opts);
        buf.close();
        // halve the size until both sides are at most 1000 pixels
        int times = 0;
        // Example: a 3000x2000 image gives 1500x1000 at times=1 (still over) and 750x500 at
        // times=2, so inSampleSize becomes 4.
        while ((opts.outWidth >> times) > 1000 || (opts.outHeight >> times) > 1000) {
            times++;
        }

        buf = new BufferedInputStream(new FileInputStream(new File(path)));

        opts.inSampleSize = (int) Math.pow(2.0D, times);
        opts.inJustDecodeBounds = false;
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeStream(buf, null, opts);
        } finally {
            buf.close();
        }
        // The bitmap is rotated only for a positive orientation degree, so zero leaves it
        // untouched.
        if (degree > 0) {
            bmp = BitmapCache.rotateBitmap(bmp, degree);
        }
        return bmp;
    }
}
