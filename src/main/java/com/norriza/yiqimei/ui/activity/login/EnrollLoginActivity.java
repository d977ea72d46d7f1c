/*
 * Runs an event sign-up screen that logs a user in with a phone number and an SMS verification
 * code. A text watcher re-spaces the number as it is typed. Watchers on both fields enable the
 * send-code and register buttons once the number is complete and the code has at least four
 * characters. Sending the code starts a 60-second `TimeCount` on the send label. Registering posts
 * the number and code, stores the returned login info app-wide and broadcasts a login event.
 * Errors appear both as a toast and in an inline error line, which hides again on the next edit.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.umeng.analytics.MobclickAgent;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.GetVerifyCodeTask;
import com.norriza.yiqimei.http.task.login.LoginTask;
import com.norriza.yiqimei.ui.activity.WebActivity;

public class EnrollLoginActivity extends BaseActivity {

    /**
     * Formatted length: 11 digits plus the two inserted spaces.
     */
    private static final int PHONE_NUMBER_SIZE = 13;
    private static final int VERI_CODR_TIME_INTERVAL = 1 * 1000;// 倒计时间隔
    /**
     * 60 × 1 × 1000 = 60,000 ms, counted down in 1000 ms ticks.
     */
    private static final int VERI_CODR_TIME_TOTAL = 60 * 1 * 1000;// 总时长
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mBtnSendCode;
    private Button mBtnRegister;
    private View mErrorPhoneView;
    private View mErrorCodeView;
    private RelativeLayout mRlPhone;
    private RelativeLayout mRlCode;
    private TextView mTxtError;
    /**
     * Re-entrancy flag: `judgePhone`'s own `setText` fires the watcher again, and this makes that
     * nested call return without reformatting.
     */
    private boolean isRun = false;
    private String inputStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enroll);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("活动报名");
        //设置ToolBar
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // Records the "signup_down" analytics event before closing the screen.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "signup_down");
                finish();
            }
        });
    }

    private void initView() {
        mTxtError = (TextView) findViewById(R.id.txt_error);
        mBtnSendCode = (TextView) findViewById(R.id.send_code);
        mBtnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnSendCode();
            }
        });

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);

        mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        mRlCode = (RelativeLayout) findViewById(R.id.rl_code);

        mBtnRegister = (Button) findViewById(R.id.login_btn);
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnRegister();
            }
        });

        // Opens the user-agreement page in `WebActivity`, passing its title and address in the
        // bundle.
        findViewById(R.id.ll_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://www.app-site.example/terms.html");
                ActivityUtil.next(EnrollLoginActivity.this, WebActivity.class, bundle);
            }
        });

        initTextChangeListener();
    }

    /**
     * Clears any shown error, then formats the number as 3-4-4; "12345678901" becomes "123 4567
     * 8901" (13 characters).
     */
    private void judgePhone(CharSequence s) {
        mTxtError.setVisibility(View.GONE);
        if (isRun) {
            isRun = false;
            return;
        }
        isRun = true;
        inputStr = "";
        String newStr = s.toString().replace(" ", "");
        int index = 0;
        // Three or fewer digits stay unspaced; four give "123 4".
        if (3 < newStr.length()) {
            inputStr += newStr.substring(index, 3) + " ";
            index = 3;
        }
        // The strict `<` leaves no trailing space after a final full group.
        while (index + 4 < newStr.length()) {// 判断如果大于四, 说明可以判断是否有一个四位数
            inputStr += newStr.substring(index, index + 4) + " ";
            index += 4;// 每次自增4, 用来下次找到四数的位置
        }

        inputStr += newStr.substring(index, newStr.length());

        mEtPhone.setText(inputStr);
        // Moves the cursor back to the end, since `setText` resets it.
        mEtPhone.setSelection(mEtPhone.getText().length());

        // Only an 11-digit entry reaches 13 characters, and only then is the send-code button
        // enabled.
        if (PHONE_NUMBER_SIZE == mEtPhone.getText().length()) {
            mRlPhone.setBackgroundResource(R.drawable.bg_correct_border);
            mBtnSendCode.setEnabled(true);
            // Register also needs a code of at least four characters, matching the code watcher's
            // rule.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTxtError.setVisibility(View.GONE);
                // Also hides the error line; under four characters the code row gets the red
                // border.
                if (TextUtils.isEmpty(s) || s.length() < 4) {
                    mRlCode.setBackgroundResource(R.drawable.bg_error_border);
                } else {
                    mRlCode.setBackgroundResource(R.drawable.bg_correct_border);
                    // Register is enabled only when the number is complete and the code has at
                    // least four characters.
                    if (mEtPhone.getText().toString().length() == PHONE_NUMBER_SIZE && mEtCode.getText().toString().length() >= 4) {
                        mBtnRegister.setEnabled(true);
                    } else {
                        mBtnRegister.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Logs "signup_step_2", then posts "86-" plus the digits with spaces removed, together with
     * the typed code.
     */
    private void onBtnRegister() {
        MobclickAgent.onEvent(mContext, "signup_step_2");
        String number = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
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

            // The server message appears twice: as a toast and in the inline error line, which
            // stays until the next edit to either field.
            @Override
            public void onError(String statusCode, String error) {
                showToastMsg(error);
                mTxtError.setVisibility(View.VISIBLE);
                mTxtError.setText(error);
            }

            @Override
            public void onSuccess(String statusCode, LoginInfo result) {
                // login info carries session data, so only the outcome is logged
                LoggerUtil.e("Register result: ", "success");
                TApplication.getInstance().setLoginInfo(result);
                BroadCastUtil.sendBroadCast(mContext, "user_login_success");
                finish();
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void onBtnSendCode() {
        httpRequestSendCode();
    }

    private void onBtnWechatLogin() {

    }

    /**
     * Unlike the binding screen, this changes no layout; it only posts the request and runs the
     * countdown.
     */
    private void httpRequestSendCode() {
        String number = mEtPhone.getText().toString();
        GetVerifyCodeTask task = new GetVerifyCodeTask("86-" + number.replace(" ", ""));
        task.setBeanClass(String.class, BaseHttpTask.TYPE_OBJ);
        // The countdown starts as the request begins; a failed request stops it.
        final TimeCount timeCount = new TimeCount(VERI_CODR_TIME_TOTAL, VERI_CODR_TIME_INTERVAL);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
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
                // `cancel` does not trigger `onFinish`, so it is called here to restore the send
                // label right away.
                timeCount.onFinish();
            }

            @Override
            public void onSuccess(String statusCode, String result) {

            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Countdown for the send-code label only; the register button is untouched.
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
            // Whole seconds left, using integer division: 59,400 ms shows 59.
            mBtnSendCode.setText("重新发送" + "(" + mContext.getString(R.string.txt_get_veri_code_format, millisUntilFinished / 1000) + ")");
        }
    }
}
