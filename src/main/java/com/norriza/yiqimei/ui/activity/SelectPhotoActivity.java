package com.norriza.yiqimei.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.framework.app.component.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 选择图片: picks one picture (every caller's "photo_nums" is 1) with the system's picture chooser,
 * titled "dialog_title", and returns RESULT_OK with "return_images", the ArrayList of its path (a
 * copy in the app's picture folder), or RESULT_CANCELED when nothing was picked. "photo_select_type"
 * is accepted but makes no difference.
 */
public class SelectPhotoActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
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
            String path = data.getData() == null ? null : CameraActivity.saveImage(this, data.getData());
            if (path != null) {
                images.add(path);
            } else {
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
}
