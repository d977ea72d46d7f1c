package com.norriza.yiqimei.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.framework.app.component.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 拍照: takes one photo with the device's camera app and returns RESULT_OK with "return_images",
 * a one-path ArrayList, or RESULT_CANCELED. Extras: "dialog_title" (shown as the title),
 * "photo_select_type" and "photo_nums" (one photo is taken whatever they say).
 * The camera writes into a new gallery entry, which is copied into the app's picture folder so
 * callers get a plain file path. Without a gallery entry (no storage permission) the camera's
 * small preview picture is saved instead.
 */
public class CameraActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_OUTPUT_URI = "output_uri";

    private Uri mOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("dialog_title");
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState != null) {
            mOutputUri = savedInstanceState.getParcelable(STATE_OUTPUT_URI);
        } else {
            takePhoto();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT_URI, mOutputUri);
    }

    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            mOutputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            mOutputUri = null;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (mOutputUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            // SecurityException: the app declares CAMERA and it has not been granted.
            showToastMsg("没有可用的相机");
            deleteOutput();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK) {
            if (mOutputUri != null) {
                path = saveImage(this, mOutputUri);
            } else if (data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                path = saveBitmap(this, (Bitmap) data.getExtras().get("data"));
            }
        } else {
            deleteOutput();
        }
        if (path != null) {
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("return_images", images);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void deleteOutput() {
        if (mOutputUri != null) {
            try {
                getContentResolver().delete(mOutputUri, null, null);
            } catch (RuntimeException ignored) {
            }
            mOutputUri = null;
        }
    }

    /**
     * A new file "IMG_<time>_<n>.jpg" in the app's picture folder (internal storage when there is
     * no external one). The name keeps a dot extension: the scheme form cuts names at the last dot.
     */
    private static File newImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        String name = "IMG_" + System.currentTimeMillis();
        File file = new File(dir, name + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        return file;
    }

    /**
     * Copies the picture at uri (content or file) into a new file; returns its path, or null when
     * the picture cannot be read.
     */
    public static String saveImage(Context context, Uri uri) {
        File file = newImageFile(context);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static String saveBitmap(Context context, Bitmap bitmap) {
        File file = newImageFile(context);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
