/*
 * Collects written feedback and posts it to the server. The toolbar shows a fixed title and a back
 * arrow. Empty input only shows a toast. A successful post shows a toast and closes the screen,
 * and a failed one leaves the text in place for another try.
 */
package com.norriza.yiqimei.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.other.FeedBackTask;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    private EditText mEdFeedBack;
    private Button mBtnFeedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initActionBar();
        initView();
    }

    /**
     * The title is drawn by a separate TextView, so the toolbar's built-in title and logo are
     * turned off; the navigation icon closes the screen.
     */
    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTextView = (TextView) findViewById(R.id.txt_title);
        mTextView.setText("意见反馈");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mEdFeedBack = (EditText) findViewById(R.id.ed_feed_back);
        mBtnFeedBack = (Button) findViewById(R.id.commit_feed_back);
        mBtnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpFeedBackRequest();
            }
        });
    }

    private void httpFeedBackRequest() {
        // Only an empty string is rejected; text made of spaces alone is still sent.
        if (TextUtils.isEmpty(mEdFeedBack.getText().toString())) {
            ToastUtil.showMessage(getApplicationContext(), "还没有填写反馈意见喔～");
        } else {
            FeedBackTask task = new FeedBackTask(mEdFeedBack.getText().toString());
            task.setCallBack(new RequestCallback<String>() {
                @Override
                public void onStart() {
                    showCommonProgreessDialog("反馈中");
                }

                @Override
                public void onFinish() {
                    dismissCommonProgressDialog();
                }

                @Override
                public void onError(String statusCode, String error) {
                    // No error message is shown here; the screen stays open with the typed text,
                    // so pressing submit again retries.
                    dismissCommonProgressDialog();
                }

                @Override
                public void onSuccess(String statusCode, String result) {
                    ToastUtil.showMessage(getApplicationContext(), "反馈成功！");
                    // Closes the screen only after the server accepts the feedback.
                    finish();
                }
            });
            task.doPostWithJSON(mContext);
        }
    }
}
