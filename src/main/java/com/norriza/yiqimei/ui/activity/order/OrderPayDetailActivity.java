/*
 * Shows a price breakdown and closes when its root layout is tapped. Three floats arrive under the
 * ORDER_PAY_* keys in getIntentExtras, and initView writes them into the price rows with a ¥
 * prefix.
 */
package com.norriza.yiqimei.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.Tools;

public class OrderPayDetailActivity extends BaseActivity {


    private TextView mTxtPrice;
    private TextView mTxtRemain;
    private TextView mTxtRelease;



    private float mPrice;
    private float mRemain;
    private float mRelease;

    public static final String ORDER_PAY_PRICE = "order_pay_price";
    public static final String ORDER_PAY_REMAIN = "order_pay_remain";
    public static final String ORDER_PAY_RELEASE = "order_pay_release";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_detail);

        getIntentExtras();
        initView();
    }


    /**
     * Each extra defaults to 0 when it is absent, so a missing key shows as a zero amount.
     */
    private void getIntentExtras() {
        mPrice = getIntent().getFloatExtra(ORDER_PAY_PRICE, 0);
        mRemain = getIntent().getFloatExtra(ORDER_PAY_REMAIN, 0);
        mRelease = getIntent().getFloatExtra(ORDER_PAY_RELEASE, 0);
    }



    private void initView() {

        mTxtPrice = (TextView) findViewById(R.id.txt_order_price);
        mTxtRemain = (TextView) findViewById(R.id.txt_order_remain);
        mTxtRelease = (TextView)findViewById(R.id.txt_order_release);

        // Tapping anywhere on the root finishes the screen with no result set.
        findViewById(R.id.rl_order_pay_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTxtPrice.setText("¥"+ Tools.getShowMoneyString(mPrice));
        mTxtRemain.setText("¥"+Tools.getShowMoneyString(mRemain));
        // The third row is computed in float as price plus remain before formatting, e.g. 300 and
        // 700 give getShowMoneyString(1000.0).
        mTxtRelease.setText("¥"+Tools.getShowMoneyString(mPrice+mRemain));

    }


}
