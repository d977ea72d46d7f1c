/*
 * Shows the logged-in user's avatar and nickname, and optionally an info block with the user's
 * rank title and total income. Every constructor runs initView. initView fills the view from
 * TApplication and, when the role check passes, starts two independent asynchronous POST requests.
 * Their callbacks cache the results in mAccountRank and mIncome and write them into the text
 * views. The host can later call setStatus to hide the block, or to show it and fetch both values
 * again.
 */
package com.norriza.yiqimei.view.component.user;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.account.AccountRank;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.account.GetAccountBalancesTask;
import com.norriza.yiqimei.http.task.account.GetAccountRankTask;
import com.norriza.yiqimei.ui.activity.WebActivity;
import com.norriza.yiqimei.ui.activity.user.UserWalletActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

import java.util.List;

public class HasHoneyCircleUserHeader extends RelativeLayout {

    private CircleImageView mImgHeader;
    private Context mContext;
    private LinearLayout mLLUserInfo;
    private TextView mTxtUserName, mTxtRankInfo, mTxtIncome;
    private RelativeLayout mRlUserRank, mRlUserIncome;
    /**
     * Assigned only in the rank request's success callback. buildUrl reads it, which is why the
     * rank row's click listener is attached in that same callback.
     */
    private AccountRank mAccountRank;
    private Integer mIncome;


    public HasHoneyCircleUserHeader(Context context) {
        super(context);
        initView(context);
    }

    public HasHoneyCircleUserHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HasHoneyCircleUserHeader(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * inflate is given this as root and attaches to it, so view is this layout itself. User data
     * is read from TApplication once, here, and is not refreshed later.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_honey_circle_user_header, this);

        mImgHeader = (CircleImageView) view.findViewById(R.id.user_header);
        mLLUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        mTxtUserName = (TextView) view.findViewById(R.id.txt_user_name);
        mTxtRankInfo = (TextView) view.findViewById(R.id.txt_circle_rank);
        mTxtIncome = (TextView) view.findViewById(R.id.txt_circle_income);
        mRlUserIncome = (RelativeLayout) view.findViewById(R.id.rl_user_income);
        mRlUserRank = (RelativeLayout) view.findViewById(R.id.rl_user_rank);

        // Sets the initial state. If the role check passes, the block is shown and both requests
        // start. Otherwise the block is GONE and nothing is requested.
        boolean isRole = Tools.calculateAppRole(TApplication.getInstance().getLoginInfo().getRole());

        if (isRole) {
            mLLUserInfo.setVisibility(View.VISIBLE);
            httpGetRankInfoRequest();
            httpGetAccountIncome();
        } else {
            mLLUserInfo.setVisibility(View.GONE);
        }

        mRlUserIncome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so the view must be created with an Activity
                // context.
                ActivityUtil.next((Activity) mContext, UserWalletActivity.class);
            }
        });

        ImageLoader.getInstance().displayImage(TApplication.getInstance().getUserInfo().getAttrs().getAvatar(), mImgHeader, ImageLoaderUtil.getDisplayImageOptions(R.drawable.icon_no_login_header));
        mTxtUserName.setText(TApplication.getInstance().getUserInfo().getNickname());
    }

    private void httpGetAccountIncome() {
        GetAccountBalancesTask getAccountBalancesTask = new GetAccountBalancesTask();
        getAccountBalancesTask.setCallBack(new RequestCallback<List<Integer>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // Failures are ignored, so the income text keeps whatever it showed before.
            @Override
            public void onError(String status_code, String msg) {
            }

            @Override
            public void onSuccess(String status_code, List<Integer> response) {
                // The income is the element at index 2 of the balances list, so the list needs at
                // least three entries. Tools.getShowMoneyString formats the raw integer inside the
                // label.
                mIncome = response.get(2);
                mTxtIncome.setText("共获得" + Tools.getShowMoneyString(mIncome) + "元红包奖励");
            }
        });
        getAccountBalancesTask.doPostWithJSON(mContext);
    }

    /**
     * 0 hides the block. 1 shows it and fetches both values again without re-checking the role.
     * Any other value leaves the view unchanged.
     */
    public void setStatus(int status) {
        switch (status) {
            case 0:
                mLLUserInfo.setVisibility(View.GONE);
                break;
            case 1:
                mLLUserInfo.setVisibility(View.VISIBLE);
                httpGetRankInfoRequest();
                httpGetAccountIncome();
                break;
        }
    }

    private void httpGetRankInfoRequest() {
        GetAccountRankTask task = new GetAccountRankTask();
        task.setCallBack(new RequestCallback<AccountRank>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String status_code, String msg) {

            }

            @Override
            public void onSuccess(String status_code, AccountRank response) {
                mAccountRank = response;
                mTxtRankInfo.setText("当前头衔: " + mAccountRank.getLevel());
                // The rank row becomes clickable only after a rank has arrived, so buildUrl never
                // runs while mAccountRank is unset. Each later success replaces the listener.
                mRlUserRank.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", buildUrl());
                        bundle.putString("title", "等级说明");
                        ActivityUtil.next((Activity) mContext, WebActivity.class, bundle);
                    }
                });
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Appends the cached rank weight as the weight query parameter, so a weight of 30 adds
     * weight=30. It logs the result and returns it for the web page.
     */
    private String buildUrl() {
        Uri.Builder builder = Uri.parse("https://m.service.example/user_level.html").buildUpon();
        builder.appendQueryParameter("weight", String.valueOf(mAccountRank.getWeight()));
        LoggerUtil.e("builder url: ", builder.toString());
        return builder.toString();
    }
}
