package com.norriza.yiqimei.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.framework.app.component.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: picks up to "photo_nums" pictures (default 1) with the system's picture chooser, titled
 * "dialog_title", and returns RESULT_OK with "return_images", the ArrayList of their paths (copies
 * in the app's picture folder), or RESULT_CANCELED when nothing was picked. "photo_select_type" is
 * accepted but makes no difference.
 */
public class SelectPhotoActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    private int mPhotoNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoNums = getIntent().getIntExtra("photo_nums", 1);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mPhotoNums > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(Intent.createChooser(intent, getIntent().getStringExtra("dialog_title")),
                    REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            for (Uri uri : getUris(data)) {
                if (images.size() >= mPhotoNums) {
                    break;
                }
                String path = CameraActivity.saveImage(this, uri);
                if (path != null) {
                    images.add(path);
                }
            }
            if (images.isEmpty()) {
                showToastMsg("图片读取失败");
            }
        }
        if (!images.isEmpty()) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("return_images", images);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static List<Uri> getUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
