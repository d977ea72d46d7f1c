/*
 * Shows the account balances and a transaction list that three radio buttons filter, and opens a
 * withdrawal screen with the amount that can be withdrawn. The balance request fills two text
 * views and caches the raw values in mAmounts, which onBtnWithDrawCash reads; until that request
 * has succeeded, the withdraw button only shows an error toast. When a radio button is checked, it
 * requests the detail list with its type filter, an empty list for all or a single code for cost
 * or income, and the reply replaces the adapter's contents. Balances are fetched in setData and
 * again on every onResume.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.account.AccountDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.account.GetAccountBalancesTask;
import com.norriza.yiqimei.http.task.account.GetAccountDetailTask;
import com.norriza.yiqimei.ui.activity.WebActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.WalletAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserWalletActivity extends BaseActivity {

    /**
     * Not sent by this screen: the all filter sends an empty type list instead.
     */
    public static final int ACCOUNT_TYPE_ALL = 0;

    /**
     * Type codes placed in the detail request's type list by the cost and income filters.
     */
    public static final int ACCOUNT_TYPE_COST = 998;

    public static final int ACCOUNT_TYPE_INCOME = 999;

    private XListView mWalletList;

    private RadioButton mRbCost;

    private RadioButton mRbAll;

    private RadioButton mRbIncome;

    private WalletAdapter adaptr;

    private TextView mTxtBalances;

    /**
     * Raw amounts from the balance reply: index 0 is shown as the balance, and index 1 is shown as
     * withdrawable cash and passed to WithDrawCashActivity. It is null until the first balance
     * request succeeds.
     */
    private List<Integer> mAmounts;

    private TextView mTxtWithCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the withdrawal explanation page in WebActivity, passing its address and
                // title under the url and title keys.
                bundle.putString("url", "http://m.shop.example/withdraw.html");
                bundle.putString("title", "提现说明");
                ActivityUtil.next(UserWalletActivity.this, WebActivity.class, bundle);
            }
        });
    }

    private void initView() {
        mWalletList = (XListView) findViewById(R.id.wallet_list);
        mRbCost = (RadioButton) findViewById(R.id.rb_cost);
        mRbAll = (RadioButton) findViewById(R.id.rb_all);
        mRbIncome = (RadioButton) findViewById(R.id.rb_income);
        mTxtBalances = (TextView) findViewById(R.id.txt_account_balances);
        mTxtWithCash = (TextView) findViewById(R.id.txt_with_cash);
        findViewById(R.id.txt_withdraw_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnWithDrawCash();
            }
        });
        mWalletList.setPullRefreshEnable(false);
        mWalletList.setAutoLoadMoreEnable(false);
        mWalletList.setPullLoadEnable(false);

        adaptr = new WalletAdapter(this);
        mWalletList.setAdapter(adaptr);
        // The isChecked test ignores the event for a button that is being unchecked, so only the
        // newly checked filter sends a request.
        mRbCost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ArrayList<Integer> types = new ArrayList<>();
                    types.add(ACCOUNT_TYPE_COST);
                    httpRequestGetAccountDetail(types);
                }
            }
        });
        mRbIncome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ArrayList<Integer> types = new ArrayList<>();
                    types.add(ACCOUNT_TYPE_INCOME);
                    httpRequestGetAccountDetail(types);
                }
            }

        });
        mRbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ArrayList<Integer> types = new ArrayList<>();
                    // The all filter sends an empty type list, the same request that setData makes
                    // on the first load.
                    httpRequestGetAccountDetail(types);
                }
            }
        });
        setData();
    }

    /**
     * Fetches the balances and, on success, caches them and shows both amounts formatted through
     * Tools.getShowMoneyString.
     */
    private void httpRequestGetAccountBalances() {
        GetAccountBalancesTask task = new GetAccountBalancesTask();
        task.setCallBack(new RequestCallback<List<Integer>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String statusCode, String error) {
                // On error only the server's message is shown; mAmounts keeps its last value, or
                // null if no reply has arrived yet.
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, List<Integer> result) {
                mAmounts = result;
                // The reply is read by position and needs at least two values: the balance first,
                // then the withdrawable amount.
                mTxtBalances.setText("￥" + Tools.getShowMoneyString(result.get(0)));
                mTxtWithCash.setText("￥" + Tools.getShowMoneyString(result.get(1)));
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Requests the transaction list for the given type codes and replaces the adapter's rows with
     * the reply; errors only show a toast.
     */
    private void httpRequestGetAccountDetail(List<Integer> types) {
        GetAccountDetailTask task = new GetAccountDetailTask(types);
        task.setBeanClass(AccountDetail.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<AccountDetail>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, List<AccountDetail> result) {
                adaptr.setList(result);
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void onBtnWithDrawCash() {
        // Guards against a tap made before any balance reply has arrived.
        if (mAmounts != null) {
            Bundle bundle = new Bundle();
            // Passes the raw cached integer, not the formatted text shown on screen.
            bundle.putInt("with_cash_value", mAmounts.get(1));
            ActivityUtil.next(this, WithDrawCashActivity.class, bundle);
        } else {
            ToastUtil.showMessage(TApplication.getInstance(), "未知错误，请稍后再试");
        }
    }

    /**
     * The first load asks for the detail list with no type filter and then for the balances.
     */
    private void setData() {
        ArrayList<Integer> types = new ArrayList<>();
        httpRequestGetAccountDetail(types);
        httpRequestGetAccountBalances();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances are fetched again on every resume, so returning from the withdrawal screen
        // shows fresh amounts; on first start this runs in addition to the request from setData.
        httpRequestGetAccountBalances();
    }
}
