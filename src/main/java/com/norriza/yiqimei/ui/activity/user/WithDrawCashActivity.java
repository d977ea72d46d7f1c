/*
 * Lets the user withdraw up to an amount passed in through the WITH_CASH_VALUE int extra. On start
 * the screen fetches how many withdrawals remain today and the account list, and it fetches the
 * list again on every resume. The list decides which of two panels shows: the one that opens
 * WithAliPayActivity, or the one holding the bound number. mAccountList carries the last loaded
 * list from the network callback to the apply button. Only when that list holds an account of type
 * 1 is the entered amount checked against mAmount and sent in a GetWithdrawCashTask.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.account.AccountListData;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.account.GetAccountListTask;
import com.norriza.yiqimei.http.task.account.GetWithdrawCashTask;
import com.norriza.yiqimei.http.task.account.GetWithdrawTimesTask;
import com.norriza.yiqimei.util.Tools;

import java.math.BigDecimal;
import java.util.List;

public class WithDrawCashActivity extends BaseActivity{
    //提现的钱
    public static final String WITH_CASH_VALUE = "with_cash_value";

    private EditText mEdAccount;
    private Button mBtnSendApply;
    private LinearLayout mLLAccount;
    private LinearLayout mLLWithDrawCash;
    private EditText mEdName;
    private TextView mTxtTimes;
    /**
     * mAmount is read once in onCreate. It is the upper bound for the entered value after that
     * value is scaled by 100.
     */
    private int mAmount;
    /**
     * mAccountList stays null until the first list request succeeds. The apply button treats null
     * as not bound.
     */
    private List<AccountListData> mAccountList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        getIntentExtras();
        initActionBar();
        initView();
    }

    private void getIntentExtras() {
        // With the default 0, any positive entry is refused. For example, "1" becomes 100, which
        // is greater than 0.
        mAmount = getIntent().getIntExtra(WITH_CASH_VALUE,0);
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("提现");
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

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs when the user comes back from WithAliPayActivity, so a newly bound
        // account switches the panels without restarting the screen.
        httpRequestGetAccountList();
    }

    /**
     * 获取账户列表
     */
    private void httpRequestGetAccountList() {
        GetAccountListTask getAccountListTask = new GetAccountListTask(4);
        // TYPE_ARRAY makes onSuccess receive a List of AccountListData.
        getAccountListTask.setBeanClass(AccountListData.class, BaseHttpTask.TYPE_ARRAY);
        getAccountListTask.setCallBack(new RequestCallback<List<AccountListData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // Errors are ignored. The panels keep their current state and mAccountList keeps its
            // previous value, which is null on the first load.
            @Override
            public void onError(String statusCode, String error) {
            }

            @Override
            public void onSuccess(String statusCode, List<AccountListData> result) {
                mAccountList = result;
                // Both branches show mLLWithDrawCash and hide mLLAccount. Only JudgeBindingAlipay
                // flips them, when an entry has type 1, so a non-empty list without type 1 ends up
                // like an empty one.
                if (result.size() > 0){
                    mLLWithDrawCash.setVisibility(View.VISIBLE);
                    mLLAccount.setVisibility(View.GONE);
                    JudgeBindingAlipay(result);
                }else{
                    mLLAccount.setVisibility(View.GONE);
                    mLLWithDrawCash.setVisibility(View.VISIBLE);
                }
            }
        });
        getAccountListTask.doPostWithJSON(mContext);
    }

    /**
     * 判断是否已绑定支付宝
     */
    private boolean JudgeBindingAlipay(List<AccountListData> result) {
        for (int i =0;i<result.size();i++){
            // The first entry of type 1 wins. Its item number is copied into mEdName, and the
            // withdraw-cash panel is swapped for the account panel.
            if (result.get(i).getAccount().getAccount_type() ==1 ){
                mLLWithDrawCash.setVisibility(View.GONE);
                mLLAccount.setVisibility(View.VISIBLE);
                mEdName.setText(result.get(i).getAccount_item().getItem_number());

                return true;
            }
        }
        // When no entry matches, the panels and mEdName stay as they were.
        return false;
    }

    /**
     * 获取提现次数
     */
    private void httpRequestGetWithDrawTimes() {
        GetWithdrawTimesTask getWithdrawCashTask = new GetWithdrawTimesTask();
        getWithdrawCashTask.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, String result) {
                // The result string is inserted as-is; "2" gives "今日还可提现2次". On error the text
                // view keeps its previous text.
                mTxtTimes.setText("今日还可提现"+result+"次");
            }
        });
        getWithdrawCashTask.doPostWithJSON(mContext);
    }

    /**
     * 申请提现
     */
    private void httpRequestGetWithDrawCash() {
        // Only empty input and the upper bound are checked here. The field takes digits only
        // (whole yuan), and the bound is compared without int overflow, so an amount too large for
        // an int is refused before Integer.valueOf reads it.
        if (!TextUtils.isEmpty(mEdAccount.getText().toString())){
            // With mAmount 5000, entering "50" gives 5000, which compares ≤ 0 and is sent.
            // Entering "51" gives 5100 and is refused with the toast below.
            if (new BigDecimal(mEdAccount.getText().toString()).movePointRight(2).compareTo(new BigDecimal(mAmount)) <= 0){
                // The entered number is in yuan and mAmount in fen; the task sends it ×100.
                GetWithdrawCashTask getWithdrawCashTask = new GetWithdrawCashTask(Integer.valueOf(mEdAccount.getText().toString()));
                getWithdrawCashTask.setCallBack(new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                        showCommonProgreessDialog("申请提现中");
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
                        ToastUtil.showMessage(TApplication.getInstance(), "提现申请成功");
                        // The screen closes right after success, and the count and list are not
                        // fetched again here.
                        finish();
                    }
                });
                getWithdrawCashTask.doPostWithJSON(mContext);
            }else {
                ToastUtil.showMessage(TApplication.getInstance(), "不能大于可提现金额");
            }
        }else {
            ToastUtil.showMessage(TApplication.getInstance(), "请输入提现金额");
        }
    }

    private void initView() {
        mLLAccount = (LinearLayout) findViewById(R.id.ll_account);
        mLLWithDrawCash = (LinearLayout) findViewById(R.id.ll_withdraw_cash);
        mTxtTimes = (TextView) findViewById(R.id.txt_with_draw_times);
        mEdAccount = (EditText) findViewById(R.id.et_account);
        mBtnSendApply = (Button) findViewById(R.id.register_btn);
        mEdName = (EditText) findViewById(R.id.et_name);

        // This panel is the one shown when no type-1 account is found, so tapping it leads to
        // binding.
        mLLWithDrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.next(WithDrawCashActivity.this, WithAliPayActivity.class);
            }
        });
        mBtnSendApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 账户列表尚未加载时视为未绑定
                if (mAccountList != null && JudgeBindingAlipay(mAccountList)){
                    httpRequestGetWithDrawCash();
                }else {
                    ToastUtil.showMessage(TApplication.getInstance(),"请先绑定支付宝");
                }
            }
        });
        // The hint shows mAmount formatted by Tools.getShowMoneyString, so it matches the bound
        // used in httpRequestGetWithDrawCash.
        mEdAccount.setHint("本次最多可提现"+ Tools.getShowMoneyString(mAmount)+"元");
        //获取提现次数
        httpRequestGetWithDrawTimes();
        //获取账户列表
        httpRequestGetAccountList();
    }


}
