/*
 * Signs a user in with a phone number and an SMS verification code, or sends a WeChat
 * authorization request instead. As the user types, the phone field reformats itself into groups
 * of 3, 4 and 4 digits. The register button turns on only when that formatted text is 13
 * characters long and the code field holds at least four characters. Sending a code and logging in
 * both strip the spaces and prefix "86-" before posting. A successful login stores the result on
 * the application object, broadcasts "user_login_success" and closes the screen, while each code
 * request locks the send button for a 60-second countdown.
 */
package com.norriza.yiqimei.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.GetVerifyCodeTask;
import com.norriza.yiqimei.http.task.login.LoginTask;
import com.norriza.yiqimei.ui.activity.WebActivity;

public class LoginActivity extends BaseActivity {

    /**
     * Tick length in milliseconds: over the 60-second total, the send-code label is refreshed once
     * per second.
     */
    private static final int VERI_CODR_TIME_INTERVAL = 1000;
    private static final int VERI_CODR_TIME_TOTAL = 60 * 1000;

    /**
     * True only while judgePhone's own setText is running, so the nested text-change callback
     * returns at once instead of formatting again.
     */
    private boolean isRun = false;
    /**
     * Working buffer that judgePhone rebuilds from scratch on each call before writing it back to
     * the phone field.
     */
    private String inputStr = "";
    /**
     * Length of a complete formatted number: 11 digits plus the two separating spaces, e.g. "138
     * 0013 8000".
     */
    private static final int PHONE_NUMBER_SIZE = 13;
    private IWXAPI api;

    private TextView mBtnSendCode;
    private View mErrorPhoneView;
    private View mErrorCodeView;
    private RelativeLayout mRlPhone;
    private RelativeLayout mRlCode;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnRegister;
    private ImageView mImgWechat;
    private TextView mTxtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        ((TextView) findViewById(R.id.txt_title)).setText("登录");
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
        mTxtError = (TextView) findViewById(R.id.txt_error);
        mBtnSendCode = (TextView) findViewById(R.id.send_code);
        mBtnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnSendCode();
            }
        });

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mImgWechat = (ImageView) findViewById(R.id.img_wechat);
        mImgWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a fresh API handle and sends an authorization request for the
                // user-info scope with a fixed state string; the activity then finishes without
                // waiting here for any reply.
                api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "app_login_state";
                api.sendReq(req);
                finish();
            }
        });
        mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        mRlCode = (RelativeLayout) findViewById(R.id.rl_code);
        mBtnRegister = (Button) findViewById(R.id.login_btn);
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnRegister();
            }
        });
        // The agreement row opens WebActivity, passing the page title and address through the
        // bundle keys "title" and "url".
        findViewById(R.id.ll_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://www.company.example/terms.html");
                ActivityUtil.next(LoginActivity.this, WebActivity.class, bundle);
            }
        });
        initTextChangeListener();
    }

    /**
     * Rebuilds the phone text from its digits as 3 then groups of 4, writes it back, then updates
     * the border and both buttons. Example: "13800138000" gives "138 " first, then "0013 " from
     * the loop (7 < 11), then the tail "8000", so the result is "138 0013 8000" of length 13.
     * Seven digits give "138 0013" with no trailing space, because the loop stops when index + 4
     * equals the length.
     */
    private void judgePhone(CharSequence s) {
        mTxtError.setVisibility(View.GONE);
        // setText below re-enters this method; skip that nested call
        if (isRun) {
            isRun = false;
            return;
        }
        isRun = true;
        inputStr = "";
        // Spaces are dropped first, so text that is already grouped comes out grouped the same way
        // again.
        String newStr = s.toString().replace(" ", "");
        int index = 0;
        if (3 < newStr.length()) {
            inputStr += newStr.substring(index, 3) + " ";
            index = 3;
        }
        while (index + 4 < newStr.length()) {
            inputStr += newStr.substring(index, index + 4) + " ";
            index = index + 4;
        }
        inputStr = inputStr + newStr.substring(index, newStr.length());
        mEtPhone.setText(inputStr);
        // Keeps the cursor after the last character so typing continues at the end of the
        // rewritten text.
        mEtPhone.setSelection(mEtPhone.getText().length());
        // A complete number enables sending a code, and registering also needs four or more code
        // characters. Any other length disables registering and shows the error border, but leaves
        // the send-code button as it was.
        if (PHONE_NUMBER_SIZE == mEtPhone.getText().length()) {
            mRlPhone.setBackgroundResource(R.drawable.bg_correct_border);
            mBtnSendCode.setEnabled(true);
            if (mEtCode.getText().toString().length() >= 4) {
                mBtnRegister.setEnabled(true);
            } else {
                mBtnRegister.setEnabled(false);
            }
        } else {
            mBtnRegister.setEnabled(false);
            mRlPhone.setBackgroundResource(R.drawable.bg_error_border);
        }
    }

    private void initTextChangeListener() {
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgePhone(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTxtError.setVisibility(View.GONE);
                // Codes shorter than four characters only change the border. The button is updated
                // in the other branch, which rechecks both the 13-character phone and the code
                // length.
                if (TextUtils.isEmpty(s) || s.length() < 4) {
                    mRlCode.setBackgroundResource(R.drawable.bg_error_border);
                } else {
                    mRlCode.setBackgroundResource(R.drawable.bg_correct_border);
                    if (mEtPhone.getText().toString().length() == PHONE_NUMBER_SIZE &&
                            mEtCode.getText().toString().length() >= 4)
                        mBtnRegister.setEnabled(true);
                    else mBtnRegister.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Posts the phone digits with "86-" in front, together with the code as typed; the progress
     * dialog spans the request from onStart to onFinish.
     */
    private void onBtnRegister() {
        final String number = mEtPhone.getText().toString();
        final String code = mEtCode.getText().toString();
        LoginTask task = new LoginTask("86-" + number.replace(" ", ""), code);
        task.setBeanClass(LoginInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<LoginInfo>() {

            @Override
            public void onStart() {
                showCommonProgreessDialog(mContext.getString(R.string.txt_register));
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error) {
                showToastMsg(error);
            }

            @Override
            public void onSuccess(String statusCode, LoginInfo result) {
                // The login info is stored on the application before the broadcast, so receivers
                // handling "user_login_success" can already read it; then the screen closes.
                TApplication.getInstance().setLoginInfo(result);
                BroadCastUtil.sendBroadCast(mContext, "user_login_success");
                TApplication.getInstance().NorrizaProfileCollect("ProposalSubmit", true);
                LoginActivity.this.finish();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Locks the send-code button while it counts down. Each tick disables the button and shows the
     * remaining whole seconds (millisUntilFinished / 1000, e.g. 42500 ms gives 42); finishing
     * restores the original label and re-enables it.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnSendCode.setText(R.string.txt_get_veri_code);
            mBtnSendCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendCode.setEnabled(false);
            mBtnSendCode.setText("重新发送(" + mContext.getString(R.string.txt_get_veri_code_format,
                    millisUntilFinished / 1000) + ")");
        }
    }

    private void onBtnSendCode() {
        httpRequestSendCode();
    }

    private void onBtnWechatLogin() {

    }

    /**
     * Every tap builds a new task and a new 60-second timer. The callback captures that timer, so
     * onError stops the same countdown that onStart began.
     */
    private void httpRequestSendCode() {
        final String number = mEtPhone.getText().toString();
        GetVerifyCodeTask task = new GetVerifyCodeTask("86-" + number.replace(" ", ""));
        task.setBeanClass(String.class, BaseHttpTask.TYPE_OBJ);
        final TimeCount timeCount = new TimeCount(VERI_CODR_TIME_TOTAL, VERI_CODR_TIME_INTERVAL);
        task.setCallBack(new RequestCallback<String>() {

            @Override
            public void onStart() {
                // The toast and the countdown start when the request begins, before any response.
                // A failed request shows its message and frees the button at once.
                showToastMsg(mContext.getString(R.string.txt_veri_code_send_to_phone_success));
                timeCount.start();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String statusCode, String error) {
                showToastMsg(error);
                timeCount.cancel();
                // CountDownTimer.cancel stops further ticks but does not call onFinish, so
                // onFinish is called directly to restore the label and enable the button.
                timeCount.onFinish();
            }

            @Override
            public void onSuccess(String statusCode, String result) {
            }
        });
        task.doPostWithJSON(mContext);
    }
}
