/*
 * Binds an Alipay account from three inputs: account, ID card number and name. A click on the
 * button runs the Saripaar validator over the annotated fields. On success a dialog asks the user
 * to confirm the account and name, and only a Yes sends them in a BindingAccountAliPayTask. A
 * successful bind shows a toast and closes the screen, while a failed bind shows the returned
 * error. The validator must be created, and the three EditText fields looked up, before the button
 * can be pressed.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.account.BindingAccountAliPayTask;

import java.util.List;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

public class WithAliPayActivity extends BaseActivity implements Validator.ValidationListener{
    /**
     * Saripaar reads these annotations from the controller's fields, so each annotated EditText
     * must be found before validate() runs; empty text or more than 30 characters fails.
     */
    @NotEmpty
    @Length(max = 30)
    private EditText mEdAccount;
    @NotEmpty
    @Length(max = 30)
    private EditText mEdIdCard;
    /**
     * The name allows at most 20 characters and is shown in brackets after the account in the
     * confirmation dialog.
     */
    @NotEmpty
    @Length(max = 20)
    private EditText mEdName;
    private Button mBtnAlipay;
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_wallet);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("绑定支付宝");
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
        // The Validator is built with this activity as controller so it finds the annotated fields
        // here. The listener routes results to onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        mBtnAlipay = (Button) findViewById(R.id.with_alipay_btn);
        mBtnAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnSendRequest();
            }
        });
        // These fields are assigned after the click listener is registered, but still within
        // onCreate, so they are set before any click can reach validate().
        mEdName = (EditText) findViewById(R.id.et_name);
        mEdAccount = (EditText) findViewById(R.id.et_account);
        mEdIdCard = (EditText) findViewById(R.id.et_id_card);
    }

    private void onBtnSendRequest() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // With account "a1" and name "b", the message ends "…帐号为a1(b)". The ID card number is not
        // shown.
        showChoiceDialog("提示", "您要绑定的支付宝帐号为"+mEdAccount.getText().toString()+"("+mEdName.getText().toString()+")", new CommonNoticeDialog.DialogButtonInterface() {
            @Override
            public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) {
                // Any result other than Yes closes the dialog without sending a request.
                if (dialogResult == CommonNoticeDialog.DialogResult.Yes) {
                    httpReqeuestWithDrawAccount();
                }
            }
        });
    }

    private void httpReqeuestWithDrawAccount() {
        BindingAccountAliPayTask bindingAccountAliPayTask = new BindingAccountAliPayTask(mEdAccount.getText().toString(),mEdIdCard.getText().toString(),mEdName.getText().toString());
        bindingAccountAliPayTask.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
                // The progress dialog opened in onStart is closed in onFinish.
                showCommonProgreessDialog("绑定中...");
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, String result) {
                ToastUtil.showMessage(TApplication.getInstance(),"绑定成功");
                // WithDrawCashActivity reloads its account list in onResume, so the new binding
                // shows there after this screen closes.
                finish();
            }
        });
        bindingAccountAliPayTask.doPostWithJSON(mContext);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field produces its own toast, so several errors queue several toasts.
        for (ValidationError error : errors) {
            View view = error.getView();
            error.getCollatedErrorMessage(WithAliPayActivity.this);
            if (view instanceof  EditText) {
                ToastUtil.showMessage(TApplication.getInstance(), error.getCollatedErrorMessage(mContext));
            }
        }
    }
}
