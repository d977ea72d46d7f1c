/*
 * Shows an order form for one goods item passed in through the intent, lets the user pick a
 * quantity up to a purchase limit, and submits the order. The unit price is the item's prepayment
 * when the pay category is "deposit", and its full price otherwise. When the intent flags a
 * discount, a rate is fetched asynchronously and the discount line and unit price are adjusted.
 * The plus/minus buttons and a text watcher keep the quantity num in step with the number field,
 * and each accepted change redraws the totals through caluate. Submitting sends one goods entry
 * plus an optional recommend discount, then moves to OrderPayActivity with the server's reply.
 */
package com.norriza.yiqimei.ui.activity.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.order.Discount;
import com.norriza.yiqimei.entity.order.Order;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.order.AddOrderTask;
import com.norriza.yiqimei.http.task.order.GetOrderDiscountTask;
import com.norriza.yiqimei.util.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    /**
     * Intent extra keys read in getIntentExtras. GOOD_FINO must carry a serializable Goods and
     * PAY_CATEGORY a non-null string, since initView dereferences both.
     */
    public static final String
            GOOD_FINO = "good_info",
            GOOD_LIMIT_COUNT = "limit_count",
            GOOD_DISCOUNT = "good_discount",
            PAY_CATEGORY = "pay_category";
    /**
     * Values of the GOOD_DISCOUNT extra; any value other than GOOD_NO_DISCOUNT triggers the
     * discount request and adds a recommend discount to the order.
     */
    public static final int GOOD_NO_DISCOUNT = 0;
    public static final int GOOD_HAS_DISCOUNT = 1;
    /**
     * Category codes written into the submitted Discount and Order.GoodInfo entries.
     */
    private static final int
            ORDER_DISCOUNT_RECOMMEND = 1,
            ORDER_TYPE_GOODS = 1;
    private static final String RECOMMEND = "recommend";

    private Goods mGoods;
    /**
     * mLimitCount is the upper bound on the quantity and defaults to 0 when the extra is missing.
     * With 0, the plus button never increments and every typed number above 0 is rejected.
     */
    private int
            mLimitCount,
            mGoodDisCount;
    private RelativeLayout mRlRecommend;
    private TextView
            mTxtLimitCount,
            mTxtTitle,
            mTxtPrice,
            mTxtSinglePrice,
            mTxtOrderPrice,
            mTxtOrderDiscount,
            mTxtDepoist;
    /**
     * Unit price behind the order total: it starts as the prepayment or the price, and the
     * discount response scales it down.
     */
    private float mGoodPrice;
    private ImageView mImgOrder;
    /**
     * Null until the discount response arrives; caluate checks it to decide whether to redraw the
     * discount line.
     */
    private Integer mDisCountValue;
    private String mPayCateGory;

    private List<Discount> mDiscounts;
    private List<Order.GoodInfo> goodInfos;

    /**
     * Quantity sent with the order, starting at 1; the plus/minus buttons and the text watcher
     * keep it between 1 and the limit.
     */
    int num = 1;
    private EditText mEdNums;
    private Button mBtnPlus;
    private Button mBtnMinus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Extras must be read before initView, which uses mGoods and mPayCateGory. initActionBar
        // must also run before initView, because it puts "1" into the quantity field that caluate
        // parses; on an empty field Integer.valueOf would throw.
        getIntentExtras();
        initActionBar();
        initView();
    }

    private void getIntentExtras() {
        mGoods = (Goods) getIntent().getSerializableExtra(GOOD_FINO);
        mLimitCount = getIntent().getIntExtra(GOOD_LIMIT_COUNT, 0);
        mGoodDisCount = getIntent().getIntExtra(GOOD_DISCOUNT, GOOD_NO_DISCOUNT);
        mPayCateGory = getIntent().getStringExtra(PAY_CATEGORY);
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        ((TextView) findViewById(R.id.txt_title)).setText("提交订单");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnPlus = ((Button) findViewById(R.id.addbt));
        mBtnMinus = ((Button) findViewById(R.id.subbt));
        mEdNums = ((EditText) findViewById(R.id.edt));
        // These tags are how OnButtonClickListener tells the two buttons apart.
        mBtnPlus.setTag("+");
        mBtnMinus.setTag("-");
        mEdNums.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdNums.setText(String.valueOf(num));
        setViewListener();
    }

    private void initView() {
        findViewById(R.id.rl_commit_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnAddOrder();
            }
        });
        mTxtLimitCount = (TextView) findViewById(R.id.txt_limit_count);
        mTxtTitle = (TextView) findViewById(R.id.txt_product_title);
        mTxtPrice = (TextView) findViewById(R.id.txt_product_price);
        mTxtSinglePrice = (TextView) findViewById(R.id.txt_price);
        mTxtOrderPrice = (TextView) findViewById(R.id.txt_addorder_price);
        mImgOrder = (ImageView) findViewById(R.id.img_order);
        mTxtOrderDiscount = (TextView) findViewById(R.id.txt_order_discount);
        mRlRecommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        mTxtDepoist = (TextView) findViewById(R.id.txt_depoist);
        // The request is asynchronous, so the totals below are first drawn without any discount.
        if (mGoodDisCount != GOOD_NO_DISCOUNT) {
            mRlRecommend.setVisibility(View.VISIBLE);
            httpGetOrderDiscount();
        }
        mTxtTitle.setText(mGoods.getTitle());
        mTxtLimitCount.setText("(限购" + mLimitCount + "个)");
        if (mPayCateGory.equals("deposit")) {
            mGoodPrice = mGoods.getPrepayment();
            mTxtDepoist.setVisibility(View.VISIBLE);
            mTxtPrice.setText("￥" + Tools.getShowMoneyString(mGoods.getPrepayment()));
            mTxtSinglePrice.setText("￥" + Tools.getShowMoneyString(mGoods.getPrepayment()));
        } else {
            mTxtSinglePrice.setText("￥" + Tools.getShowMoneyString(mGoods.getPrice()));
            mGoodPrice = mGoods.getPrice();
            mTxtDepoist.setVisibility(View.GONE);
            mTxtPrice.setText("￥" + Tools.getShowMoneyString(mGoods.getPrice()));
        }
        caluate();
        ImageLoader.getInstance().displayImage(mGoods.getCover(), mImgOrder);
        DiscountInfo();
    }

    private void httpGetOrderDiscount() {
        GetOrderDiscountTask task = new GetOrderDiscountTask();
        task.setCallBack(new RequestCallback<JSONObject>() {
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
            public void onSuccess(String statusCode, JSONObject result) {
                // Example with discount 100, unit price 200 and num 2: the line shows 100/1000 × 2
                // × 200 = 40, and mGoodPrice becomes 200 × 900/1000 = 180. Dividing by 1000 always
                // yields a terminating decimal, so BigDecimal.divide without a rounding mode
                // cannot throw here.
                mDisCountValue = result.getIntValue("discount");
                LoggerUtil.e("order discount: ", "" + result);
                // discount is given in thousandths
                mTxtOrderDiscount.setText("-￥" + Tools.getShowMoneyString(new BigDecimal(mDisCountValue)
                        .divide(new BigDecimal(1000)).multiply(new BigDecimal(num)).multiply
                                (new BigDecimal(mPayCateGory.equals("deposit") ?
                                        mGoods.getPrepayment() : mGoods.getPrice())).floatValue()));
                mGoodPrice = mGoodPrice * ((1000 - mDisCountValue) / 1000f);
                // The order price text is set to the adjusted unit price alone; it is multiplied
                // by the quantity again the next time caluate runs.
                mTxtOrderPrice.setText("￥" + Tools.getShowMoneyString(mGoodPrice));
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * The order price multiplies mGoodPrice by the quantity parsed from the field, e.g. 180 and
     * "3" give 540. The discount line is redrawn from num and the undiscounted unit price, but
     * only once mDisCountValue is known.
     */
    private void caluate() {
        mTxtOrderPrice.setText("￥" + Tools.getShowMoneyString(mGoodPrice * Integer.valueOf(mEdNums.getText().toString())));
        if (mDisCountValue != null) {
            mTxtOrderDiscount.setText("-￥" + Tools.getShowMoneyString(new BigDecimal(mDisCountValue)
                    .divide(new BigDecimal(1000)).multiply(new BigDecimal(num)).multiply
                            (new BigDecimal(mPayCateGory.equals("deposit") ?
                                    mGoods.getPrepayment() : mGoods.getPrice())).floatValue()));
        }
    }

    /**
     * Creates the list that addGoodParams later clears and refills, so it must exist before the
     * first submit.
     */
    private void DiscountInfo() {
        mDiscounts = new ArrayList<>();
    }

    /**
     * Rebuilds the goods and discount lists right before the task is built, so each submit carries
     * the current quantity.
     */
    private void onBtnAddOrder() {
        addGoodParams();
        AddOrderTask task = new AddOrderTask(goodInfos, mDiscounts, mPayCateGory);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
                showCommonProgreessDialog("订单生成中...");
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error) {
                showWarnMsg(error);
            }

            @Override
            public void onSuccess(String statusCode, String result) {
                Bundle bundle = new Bundle();
                bundle.putString("order_info", result);
                // The server's reply string is forwarded unchanged under the key "order_info".
                ActivityUtil.next(OrderActivity.this, OrderPayActivity.class, bundle, true);
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Rebuilds the goods list and empties the discount list on every submit. An order always
     * carries exactly one goods entry, with the quantity num (1 while the field is blank).
     */
    private void addGoodParams() {
        goodInfos = new ArrayList<>();
        mDiscounts.clear();
        Order.GoodInfo goodInfo = new Order.GoodInfo();
        goodInfo.setCategory(ORDER_TYPE_GOODS);
        goodInfo.setGoods_id(mGoods.getId());
        goodInfo.setQuantity(num);
        if (mGoodDisCount != GOOD_NO_DISCOUNT) {
            Discount discount = new Discount();
            discount.setCategory(ORDER_DISCOUNT_RECOMMEND);
            mDiscounts.add(discount);
        }
        goodInfos.add(goodInfo);
    }

    private void setViewListener() {
        mBtnPlus.setOnClickListener(new OnButtonClickListener());
        mBtnMinus.setOnClickListener(new OnButtonClickListener());
        mEdNums.addTextChangedListener(new OnTextChangeListener());
    }

    class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Blank text sets num to 1 without changing the field, and values below 1 only show a
         * toast. A value above the limit rewrites the field to num, which fires this method again
         * with an accepted value. Anything else becomes num and refreshes the totals. Example with
         * limit 5 and num 2: typing 9 turns the field back into "2".
         */
        @Override
        public void afterTextChanged(Editable s) {
            String numString = s.toString();
            if (numString != null && !numString.equals("")) {
                // TYPE_CLASS_NUMBER, set in initActionBar, limits the field to digits, so only
                // digit strings reach parseInt.
                int numInt = Integer.parseInt(numString);
                if (numInt < 1) {
                    ToastUtil.showMessage(TApplication.getInstance(), "请输入一个大于1的数字");
                } else {
                    mEdNums.setSelection(mEdNums.getText().toString().length());
                    if (numInt > mLimitCount) {
                        ToastUtil.showMessage(TApplication.getInstance(), "不能大于限购数");
                        mEdNums.setText(String.valueOf(num));
                    } else {
                        num = numInt;
                        caluate();
                    }
                }
            } else {
                num = 1;
            }
        }
    }


    /**
     * 按钮点击事件
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String numString = mEdNums.getText().toString();
            if (numString != null && !numString.equals("")) {
                // 如果是加号
                if (v.getTag().equals("+")) {
                    if (num < mLimitCount) {
                        num++;
                        if (num < 1) {
                            num--;
                            ToastUtil.showMessage(TApplication.getInstance(), "请输入一个大于1的数字");
                        } else {
                            // setText fires the text watcher, which sets num to the same value and
                            // runs caluate itself before the explicit call below.
                            mEdNums.setText(String.valueOf(num));
                            caluate();
                        }
                    } else {
                        ToastUtil.showMessage(TApplication.getInstance(), "不能大于限购数");
                    }
                } else if (v.getTag().equals("-")) {
                    num--;
                    if (num < 1) {
                        num++;
                        ToastUtil.showMessage(TApplication.getInstance(), "请输入一个大于1的数字");
                    } else if (num <= mLimitCount) {
                        mEdNums.setText(String.valueOf(num));
                        caluate();
                    }
                }
            } else {
                num = 1;
                mEdNums.setText("1");
            }
        }
    }
}
