package com.norriza.yiqimei.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norriza.yiqimei.TApplication;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: reading a photo scaled down, JPEG bytes for upload, a blurred background.
 */
public class ImageUtil {

    /**
     * Longest side, in pixels, of a photo read by getImage.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The photo at path, scaled down by powers of two until neither side exceeds MAX_SIDE; null
     * when it can't be decoded.
     */
    public static Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap as JPEG bytes (quality 80).
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * A blurred copy of the bitmap (a box blur over a quarter-size copy, three passes) as a
     * drawable.
     */
    public static Drawable BoxBlurFilter(Bitmap bmp) {
        int width = Math.max(1, bmp.getWidth() / 4);
        int height = Math.max(1, bmp.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bmp, width, height, true);
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        small.getPixels(in, 0, width, 0, 0, width, height);
        int radius = 4;
        for (int i = 0; i < 3; i++) {
            blur(in, out, width, height, radius);
            blur(out, in, height, width, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(in, width, height, Bitmap.Config.ARGB_8888);
        return new BitmapDrawable(TApplication.getInstance().getResources(), blurred);
    }

    /**
     * One horizontal box-blur pass over in (width x height); the result goes to out transposed
     * (height x width), so two calls blur both ways.
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int p = in[row + Math.min(width - 1, Math.max(0, x + k))];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
            }
        }
    }
}
