/*
 * Shows a scheme prompt. Tapping the image opens MySchemeActivity, and tapping close finishes this
 * screen and stores false under "app_frist_run" in shared preferences.
 */
package com.norriza.yiqimei.ui.activity.scheme;

import android.os.Bundle;
import android.view.View;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.SharedPreferencesUtil;

public class SchemeDialogActivtiy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_dialog);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_scheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the close button, this path leaves "app_frist_run" unchanged.
                ActivityUtil.next(SchemeDialogActivtiy.this , MySchemeActivity.class , true);
            }
        });

        // Swallows clicks on the dialog body so they don't reach the views below
        findViewById(R.id.root_scheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClick();
            }
        });
    }

    private void onBtnClick() {
        // finish only asks for the screen to close, so the preference write after it still runs.
        finish();
        SharedPreferencesUtil.getInstance().putBoolean("app_frist_run" , false);
    }
}
