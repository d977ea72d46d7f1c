package com.norriza.yiqimei.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.norriza.yiqimei.TApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * File helpers: an object cache (Java serialization, one file per key under the app's files dir,
 * folder object_cache), the folder of scaled photos the scheme form saves, and folder sizes.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    private static final String OBJECT_DIR = "object_cache";
    private static final String PHOTO_DIR = "photo_cache";

    private static File getObjectFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), OBJECT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /**
     * Stores obj (Serializable) under key; null removes what is stored.
     */
    public static void saveFile(Context context, String key, Object obj) {
        File file = getObjectFile(context, key);
        if (obj == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (Exception e) {
            Log.e(TAG, "saveFile " + key, e);
            file.delete();
        }
    }

    /**
     * The object stored under key, or null when there is none or it can't be read.
     */
    public static Object readFile(Context context, String key) {
        File file = getObjectFile(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "readFile " + key, e);
            return null;
        }
    }

    /**
     * The folder the scaled photos go to.
     */
    private static File getPhotoDir() {
        return new File(TApplication.getInstance().getCacheDir(), PHOTO_DIR);
    }

    /**
     * Saves bm as name.JPEG in the photo folder.
     */
    public static void saveBitmap(Bitmap bm, String name) {
        File dir = getPhotoDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            Log.e(TAG, "saveBitmap " + name, e);
        }
    }

    /**
     * Deletes the photo folder and what it holds.
     */
    public static void deleteDir() {
        deleteRecursive(getPhotoDir());
    }

    private static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Size of a folder and everything under it, in megabytes.
     */
    public static double getDirSize(File dir) {
        return getSize(dir) / 1024.0 / 1024.0;
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
