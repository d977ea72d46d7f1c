/*
 * Collects a doctor rating, a hospital rating and free text for one order, then posts them with
 * CommentOrderTask. The order id arrives as the ORDER_COMMENT string extra and is read in onCreate
 * before the views are wired. The submit button builds the task from the widget values at the
 * moment of the click. On success the screen shows a toast, sends the "order_status_change"
 * broadcast so listening screens reload, and closes itself. On error it only shows the server
 * message and stays open for another try.
 */
package com.norriza.yiqimei.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.order.CommentOrderTask;

public class OrderCommentActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the order id; OrderDetailActivity uses it when it
     * opens this screen for an order awaiting a review.
     */
    public static final String ORDER_COMMENT = "order_comment";

    private String mOrderId;
    private Toolbar mToolBar;

    private RatingBar mRatingDoctor, mRatingHospital;
    private EditText mEdOrderComment;
    private Button mBtnComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);

        // The order id must be stored before the button can be clicked, because onBtnComment
        // passes mOrderId exactly as stored; a missing extra leaves it null.
        getIntentExtras();
        initActionBar();
        initView();
    }

    private void initActionBar() {
        mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("评价");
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


    private void getIntentExtras() {
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(ORDER_COMMENT);
    }

    private void initView() {
        mRatingDoctor = (RatingBar) findViewById(R.id.rating_bar_doctor);
        mRatingHospital = (RatingBar) findViewById(R.id.rating_bar_hospital);
        mEdOrderComment = (EditText) findViewById(R.id.ed_order_comment);
        mBtnComment = (Button) findViewById(R.id.btn_order_comment);
        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnComment();
            }
        });
    }

    private void onBtnComment() {
        // getRating returns a float and the int cast truncates it, so 3.5 stars is sent as 3. The
        // comment text is sent exactly as typed, and an empty box is sent as an empty string.
        CommentOrderTask task = new CommentOrderTask(mOrderId, (int) mRatingDoctor.getRating(), (int) mRatingHospital.getRating(), mEdOrderComment.getText().toString() == null ? "" : mEdOrderComment.getText().toString());
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
                showCommonProgreessDialog("评价中");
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
                ToastUtil.showMessage(TApplication.getInstance(), "评价成功");
                // Sent before finish so that a listening order detail screen fetches the order
                // again and shows its new status.
                BroadCastUtil.sendBroadCast(mContext, "order_status_change");
                finish();
            }
        });
        task.doPostWithJSON(mContext);
    }
}
