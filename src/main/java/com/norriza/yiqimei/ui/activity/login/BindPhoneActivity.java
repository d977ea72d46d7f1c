/*
 * Runs a two-step phone binding screen: the user types a number, requests a verification code,
 * then submits the code to bind the number to the account. The `state` field picks the step.
 * `httpRequestSendCode` moves to step 1 and swaps the visible rows, and the back button returns to
 * step 0. Both steps share the one main button, through `onBtnClick`. Text watchers re-space the
 * number as it is typed and decide when the main button is enabled. A per-request `TimeCount` puts
 * a 60-second resend countdown on the send-code label.
 */
package com.norriza.yiqimei.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.BindMobileTask;
import com.norriza.yiqimei.http.task.login.GetVerifyCodeTask;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Length of the formatted number, not the digit count: 11 digits plus the two spaces that
     * `judgePhone` inserts make 13.
     */
    private static final int PHONE_NUMBER_SIZE = 13;
    private static final int VERI_CODR_TIME_INTERVAL = 1000;// 倒计时间隔
    /**
     * 60 × 1000 = 60,000 ms in total, ticking every 1000 ms, so the label counts down about one
     * second per tick.
     */
    private static final int VERI_CODR_TIME_TOTAL = 60 * VERI_CODR_TIME_INTERVAL;// 总时长

    private TextView mBtnSendCode;
    private RelativeLayout mRlCode;
    private RelativeLayout mRlPhone;
    private TextView mTxtDesc;
    private EditText mEdCode;
    /**
     * Set while `judgePhone` rewrites the field, so the nested text-change event that its own
     * `setText` fires is skipped rather than reformatted again.
     */
    private boolean isRun = false;
    private EditText mEtPhone;
    private Button mBtnRegister;
    private View mTxtIgnore;
    private String inputStr = "";
    /**
     * Formatted number, with spaces, captured when the code is requested; the later bind request
     * reuses it rather than re-reading the hidden phone field.
     */
    private String number;
    // 当前状态 0:获取验证码(未发送验证码之前), 1: 绑定手机( 已发送验证码,等待用户输入验证码)
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        initView();
        initTextChangeListener();
    }

    private void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);

        mTxtIgnore = findViewById(R.id.txt_ignore);
        mTxtIgnore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In step 0, back leaves the screen; in step 1 it restores the phone-entry row and
                // the description, and hides the code row and the send button.
                if (state == 0) {
                    finish();
                } else if (state == 1) {
                    state = 0;
                    mTxtDesc.setText("为了确保账号安全,请务必绑定手机号");
                    mBtnSendCode.setVisibility(View.GONE);
                    mRlCode.setVisibility(View.GONE);
                    mRlPhone.setVisibility(View.VISIBLE);
                    mTxtIgnore.setVisibility(View.VISIBLE);
                }
            }
        });

        mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        mRlCode = (RelativeLayout) findViewById(R.id.rl_code);
        mEdCode = (EditText) findViewById(R.id.et_code);
        mBtnSendCode = (TextView) findViewById(R.id.send_code);
        mBtnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestSendCode();
            }
        });

        mBtnRegister = (Button) findViewById(R.id.login_btn);
        mTxtDesc = (TextView) findViewById(R.id.txt_desc);

        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBtnClick();
            }
        });
    }

    /**
     * One button serves both steps: in state 0 it requests a code, in state 1 it submits the bind.
     */
    private void onBtnClick() {
        switch (state) {
            case 0:
                httpRequestSendCode();
                break;
            case 1:
                httpRequestBindMobile();
            default:
                break;
        }
    }

    private void httpRequestBindMobile() {
        // The server gets the country prefix and digits with spaces removed, e.g. "123 4567 8901"
        // becomes "86-12345678901".
        BindMobileTask task = new BindMobileTask("86-" + number.replace(" ", ""), mEdCode.getText().toString());
        task.setBeanClass(LoginInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<LoginInfo>() {
            @Override
            public void onStart() {
                showCommonProgreessDialog("请稍后...");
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
                TApplication.getInstance().setLoginInfo(result);
                BroadCastUtil.sendBroadCast(BindPhoneActivity.this, "user_login_success");
                ToastUtil.showMessage(TApplication.getInstance(), "绑定成功");
                finish();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Switches the UI to the code step before the request is made, so `state` is 1 even if sending
     * the code later fails.
     */
    private void httpRequestSendCode() {
        state = 1;
        mBtnSendCode.setVisibility(View.VISIBLE);
        mRlCode.setVisibility(View.VISIBLE);

        mRlPhone.setVisibility(View.GONE);
        mTxtIgnore.setVisibility(View.GONE);

        // Stays disabled until the code watcher sees at least four characters while the phone
        // field holds 13 characters.
        mBtnRegister.setEnabled(false);

        mBtnRegister.setText("绑定手机");

        number = mEtPhone.getText().toString();

        String str = "我们已经将验证码发送至" + "+86" + number + "请注意查收";
        // Locates "+86" plus the formatted number inside the message; for "123 4567 8901" the
        // highlighted run is 16 characters long, starting at `bstart`.
        int bstart = str.indexOf("+86" + number);
        int bend = bstart + ("+86" + number).length();

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // EXCLUSIVE_INCLUSIVE means text inserted right after the span would also take the blue
        // color.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), bstart, bend,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTxtDesc.setText(style);

        GetVerifyCodeTask task = new GetVerifyCodeTask("86-" + number.replace(" ", ""));
        task.setBeanClass(String.class, BaseHttpTask.TYPE_OBJ);
        // The countdown starts when the request starts, not when it succeeds; a failure stops it.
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
                // `cancel` alone does not call `onFinish`, so it is called directly to reset the
                // labels at once.
                timeCount.onFinish();
            }

            @Override
            public void onSuccess(String statusCode, String result) {

            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Drives the resend countdown on the send-code label, and mirrors it on the main button only
     * while in state 0.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnSendCode.setText(R.string.txt_get_veri_code);
            mBtnSendCode.setEnabled(true);

            // In state 1 the main button reads "绑定手机" and is left unchanged.
            if (state == 0) {
                mBtnRegister.setEnabled(true);
                mBtnRegister.setText(R.string.txt_get_veri_code);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendCode.setEnabled(false);
            // Integer division drops the fraction, so 59,400 ms left shows as 59 seconds.
            mBtnSendCode.setText("重新发送" + "(" + mContext.getString(R.string.txt_get_veri_code_format, millisUntilFinished / 1000) + ")");

            if (state == 0) {
                mBtnRegister.setText("重新发送" + "(" + mContext.getString(R.string.txt_get_veri_code_format, millisUntilFinished / 1000) + ")");
            }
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

        mEdCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fewer than four characters gives the red error border. At four or more the
                // border turns green, and the main button is enabled only if the phone field also
                // holds 13 characters.
                if (TextUtils.isEmpty(s) || s.length() < 4) {
                    mRlCode.setBackgroundResource(R.drawable.bg_error_border);
                } else {
                    mRlCode.setBackgroundResource(R.drawable.bg_correct_border);
                    if (mEtPhone.getText().toString().length() == PHONE_NUMBER_SIZE && mEdCode.getText().toString().length() >= 4) {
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
     * Re-spaces the typed number as 3-4-4. For "12345678901": "123 " is appended and index becomes
     * 3; 3+4<11 appends "4567 " and index becomes 7; 7+4 is not <11, so "8901" is appended, giving
     * "123 4567 8901".
     */
    private void judgePhone(CharSequence s) {
        // The `setText` below calls this watcher again; that nested call only clears the flag and
        // returns, so formatting runs once per user edit.
        if (isRun) {
            isRun = false;
            return;
        }
        isRun = true;
        inputStr = "";
        String newStr = s.toString().replace(" ", "");
        int index = 0;
        // Three or fewer digits stay unspaced; "1234" becomes "123 4".
        if (3 < newStr.length()) {
            inputStr += newStr.substring(index, 3) + " ";
            index = 3;
        }
        // The strict `<` keeps a trailing space off a group that ends the number; seven digits
        // give "123 4567", not "123 4567 ".
        while (index + 4 < newStr.length()) {// 判断如果大于四,说明可以判断是否有一个四位数
            inputStr += newStr.substring(index, index + 4) + " ";
            index += 4;// 每次自增4，用来下次找到四数的位置
        }

        inputStr += newStr.substring(index, newStr.length());

        mEtPhone.setText(inputStr);
        // `setText` resets the cursor, so it is moved back to the end to let typing continue.
        mEtPhone.setSelection(mEtPhone.getText().length());

        // Only exactly 11 digits format to 13 characters (10 give 12 and 12 give 15), so this
        // check stands for a complete number.
        if (PHONE_NUMBER_SIZE == mEtPhone.getText().length()) {
            mRlPhone.setBackgroundResource(R.drawable.bg_correct_border);
            mBtnRegister.setEnabled(true);
        } else {
            mBtnRegister.setEnabled(false);
            mRlPhone.setBackgroundResource(R.drawable.bg_error_border);
        }
    }
}
