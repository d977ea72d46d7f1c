/*
 * Shows the screen after an order is paid. It reads the order id, phone and type from the
 * launching intent and sets up a toolbar whose back arrow finishes the screen. The order type
 * decides which lines are shown. A tap on the reserve line asks for confirmation and then dials
 * the stored phone. A tap on the detail link opens OrderDetailActivity with the order id.
 */
package com.norriza.yiqimei.ui.activity.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.Tools;

public class OrderSucccessActivity extends BaseActivity {

    /**
     * Intent extra keys read by getIntentExtras; callers put the id, phone and type under these
     * names.
     */
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_PHONE = "order_phone";
    public static final String ORDER_TYPE = "order_type";
    private String mOrderId;
    private String mOrderPhone;
    private String mOrderType;
    private TextView mTxtLookOrder;
    private TextView mTxtOrderSuccess;
    private TextView mTxtReserve;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        // Runs before initView so that mOrderType is already set when initView chooses what to
        // show, and the phone and id are ready for the click listeners.
        getIntentExtras();
        initActionBar();
        initView();
    }

    private void getIntentExtras() {
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        mOrderPhone = getIntent().getStringExtra(ORDER_PHONE);
        mOrderType = getIntent().getStringExtra(ORDER_TYPE);
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        ((TextView)findViewById(R.id.txt_title)).setText("支付成功");
        setSupportActionBar(mToolBar);
        // The title is shown in the txt_title view, so the toolbar's own title and logo are turned
        // off.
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
        mTxtLookOrder = (TextView) findViewById(R.id.txt_look_order_detail);
        mTxtOrderSuccess = (TextView) findViewById(R.id.txt_order_success);
        mTxtReserve = (TextView) findViewById(R.id.txt_reserve);

        mTxtLookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickOrderDetail();
            }
        });

        mTxtReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is dialled only when the answer is Yes; any other dialog result closes
                // it with no call.
                showChoiceDialog("提示", "确定拨打该热线", new CommonNoticeDialog.DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) {
                        if(dialogResult == CommonNoticeDialog.DialogResult.Yes){
                            Tools.callPhone(OrderSucccessActivity.this , mOrderPhone);
                        }
                    }
                });
            }
        });

        // Only the types "deposit" and "deposit+remain" show both the reserve line and the success
        // text; any other type string hides both.
        if(mOrderType.equals("deposit") || mOrderType.equals("deposit+remain")){
            mTxtReserve.setVisibility(View.VISIBLE);
            mTxtOrderSuccess.setVisibility(View.VISIBLE);
        }else{
            mTxtReserve.setVisibility(View.GONE);
            mTxtOrderSuccess.setVisibility(View.GONE);
        }
    }

    private void onBtnClickOrderDetail() {
        // Hands the order id on under the same ORDER_ID key this screen reads it with.
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID , mOrderId);
        ActivityUtil.next(this , OrderDetailActivity.class , bundle , true);
    }
}
