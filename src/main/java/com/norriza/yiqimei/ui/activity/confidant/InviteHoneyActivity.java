/*
 * Screen for inviting a friend by name and phone. Tapping the apply button runs Saripaar
 * validation on the annotated EditText fields, and the listener callbacks decide what happens
 * next. If validation passes and the phone differs from the logged-in user's mobile number, an
 * InviteHoneyTask posts both values as JSON. If it fails, each field's collated message is shown
 * as a toast. The Validator must be created and the fields bound in initView before any click,
 * since validate() reads the annotated fields of this activity.
 */
package com.norriza.yiqimei.ui.activity.confidant;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.user.InviteHoneyTask;

import java.util.List;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

public class InviteHoneyActivity extends BaseActivity implements Validator.ValidationListener {
    
    private Button mBtnApply;
    private Validator validator;
    
    /**
     * Required and at most 20 characters, checked by the Validator when the apply button is
     * tapped.
     */
    @NotEmpty
    @Length(max = 20)
    private EditText mEdName;

    /**
     * Required and at most 30 characters; after validation passes it is also compared with the
     * user's own mobile number.
     */
    @NotEmpty
    @Length(max = 30)
    private EditText mEdPhone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_honey);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("添加密友");
        
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InviteHoneyActivity.this.finish();
            }
        });
    }
    
    private void initView() {
        // The Validator inspects this activity's annotated fields, so it depends on mEdName and
        // mEdPhone being bound below before the first click.
        validator = new Validator(this);
        validator.setValidationListener(this);
        mBtnApply = (Button) findViewById(R.id.send_apply);
        mBtnApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBtnSendRequest();
            }
        });
        
        mEdName = (EditText) findViewById(R.id.et_name);
        mEdPhone = (EditText) findViewById(R.id.et_account);
    }

    private void onBtnSendRequest() {
        // The outcome is reported through onValidationSucceeded or onValidationFailed rather than
        // returned here.
        validator.validate();
    }

    private void httpInviteHoneyRequest() {
        // Field text is read at send time, after validation, so the request carries the values
        // that were just validated.
        InviteHoneyTask task = new InviteHoneyTask(mEdName.getText().toString(), mEdPhone.getText().toString());
        task.setCallBack(new RequestCallback<Object>() {

            @Override
            public void onStart() {
                showCommonProgreessDialog("请稍后...");
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened in onStart.
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, Object result) {
                ToastUtil.showMessage(TApplication.getInstance(), "邀请成功");
                // The screen closes only after success, so after an error toast the user can
                // correct the input and tap again.
                InviteHoneyActivity.this.finish();
            }
        }); 
        task.doPostWithJSON(mContext);
    }

    @Override
    public void onValidationSucceeded() {
        // This is an exact string match, so a number typed with spaces or a country prefix is not
        // treated as the user's own.
        if (mEdPhone.getText().toString().equals(TApplication.getInstance().getUserInfo().getMobile())) {
            ToastUtil.showMessage(TApplication.getInstance(), "不能添加自己为密友");
        }
        else {
            httpInviteHoneyRequest();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            error.getCollatedErrorMessage(this);
            // Only errors attached to an EditText produce a toast, one per failing field, so an
            // empty name and an empty phone give two toasts.
            if (view instanceof EditText)
                ToastUtil.showMessage(TApplication.getInstance(), error.getCollatedErrorMessage(mContext));
        }
    }
}
