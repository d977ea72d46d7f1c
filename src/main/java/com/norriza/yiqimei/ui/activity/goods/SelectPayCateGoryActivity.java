/*
 * Lets the user choose between paying a goods item in full or paying only a deposit, then opens
 * the order screen with that choice. onCreate reads the goods and discount from the intent, wires
 * the views, and labels both radio buttons with prices from the goods. Tapping the confirm text
 * maps the checked button to a payment-category string and forwards it with the goods to
 * OrderActivity.
 */
package com.norriza.yiqimei.ui.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.ui.activity.order.OrderActivity;
import com.norriza.yiqimei.util.Tools;

public class SelectPayCateGoryActivity extends BaseActivity {
    private RadioButton mRbAll;
    private RadioButton mRbDeposit;
    private TextView mTxtCommitSure;
    private Goods mGoods;
    private int mLimitCount;
    private int mGoodDisCount;
    private String mPayCateGory;
    /**
     * Intent and bundle key under which the Goods object travels, both into this screen and on to
     * OrderActivity.
     */
    public static final String GOOD_FINO = "good_info";
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_category);
        // Runs before initView because setData, called from initView, reads prices from mGoods.
        getIntentExtras();
        initView();
    }

    private void getIntentExtras() {
        mGoods = (Goods) getIntent().getSerializableExtra(GOOD_FINO);
        mLimitCount = getIntent().getIntExtra("limit_count", 0);
        mGoodDisCount = getIntent().getIntExtra("good_discount", 0);
    }

    private void initView() {
        // A click on the root layout closes the screen without choosing anything.
        findViewById(R.id.root_select).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRbAll = (RadioButton) findViewById(R.id.rb_all);
        mRbDeposit = (RadioButton) findViewById(R.id.rb_deposit);
        mTxtCommitSure = (TextView) findViewById(R.id.commit_sure);
        mTxtCommitSure.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onBtnCommit();
            }
        });
        setData();
    }

    /**
     * Full payment maps to "deposit+remain" and deposit-only maps to "deposit". The limit count
     * forwarded to OrderActivity comes from the goods object, not from the intent extra.
     */
    private void onBtnCommit() {
        if(mRbAll.isChecked()){
            mPayCateGory = "deposit+remain";
        }else if(mRbDeposit.isChecked()){
            mPayCateGory = "deposit";
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(GOOD_FINO, mGoods);
        bundle.putInt("good_discount", mGoodDisCount);
        bundle.putInt("limit_count", mGoods.getLimit_count());
        bundle.putString("pay_category", mPayCateGory);
        ActivityUtil.next(this, OrderActivity.class, bundle, true);
    }

    private void setData() {
        // Both labels are built from the same Goods object: its price for the full option and its
        // prepayment for the deposit option, each formatted by Tools.getShowMoneyString.
        mRbAll.setText("全额￥" + Tools.getShowMoneyString(mGoods.getPrice()));
        mRbDeposit.setText("订金￥" + Tools.getShowMoneyString(mGoods.getPrepayment()));
    }
}
