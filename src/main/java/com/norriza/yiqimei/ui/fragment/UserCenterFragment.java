/*
 * Sets up the user-centre rows from the layout, each opening its screen or LoginActivity depending
 * on login state. A LocalBroadcastManager receiver, registered in onCreateView and removed in
 * onDestroy, listens for the login, logout and info-change actions and redraws the sign-in and
 * profile rows from TApplication. On a login it also requests the user's info, which is stored in
 * TApplication and announced as "user_info_change", and the unread message count. That count
 * switches the Mine tab badge on MainBottomBar, and onResume asks for it again while logged in.
 */
package com.norriza.yiqimei.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.user.GetUserInfoTask;
import com.norriza.yiqimei.http.task.user.GetUserMessageCount;
import com.norriza.yiqimei.ui.activity.CommonSettingActivity;
import com.norriza.yiqimei.ui.activity.MyEnrollActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.user.UpdateUserInfoActivity;
import com.norriza.yiqimei.ui.activity.user.UserCollectActivity;
import com.norriza.yiqimei.ui.activity.user.UserCouponActivity;
import com.norriza.yiqimei.ui.activity.user.UserMessageActivity;
import com.norriza.yiqimei.ui.activity.user.UserOrderActivity;
import com.norriza.yiqimei.view.MainBottomBar;
import com.norriza.yiqimei.view.component.user.UserCenterBarItem;

/**
 * 我的: the user centre rows. Logged out, the sign-in row opens LoginActivity, and so do the rows
 * that need a login. After a sign-in it loads the user's info into TApplication; the Mine tab's
 * badge shows while there are unread messages.
 */
public class UserCenterFragment extends BaseFragment {

    /** message/rec/count scope of the comment messages shown in UserMessageActivity. */
    private static final int MESSAGE_SCOPE = 4;

    /**
     * Only these two rows change with login state; refreshUserViews shows exactly one of them.
     */
    private UserCenterBarItem mLogin;
    private UserCenterBarItem mUserInfo;

    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver mUserStatusReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        // initView must run before refreshUserViews, which dereferences mLogin and mUserInfo.
        initView(view);
        registUserStatusReceiver();
        refreshUserViews();
        return view;
    }

    private void initView(View view) {
        // A null screen marks the sign-in row, whose click always leads to LoginActivity.
        mLogin = initItem(view, R.id.user_login, "登录/注册", null);
        mUserInfo = initItem(view, R.id.user_info, "我的资料", UpdateUserInfoActivity.class);
        initItem(view, R.id.my_order, "我的订单", UserOrderActivity.class);
        initItem(view, R.id.my_collect, "我的收藏", UserCollectActivity.class);
        initItem(view, R.id.my_coupon, "我的优惠券", UserCouponActivity.class);
        initItem(view, R.id.my_message, "我的消息", UserMessageActivity.class);
        initItem(view, R.id.my_enroll, "我的活动", MyEnrollActivity.class);
        initItem(view, R.id.common_setting, "设置", CommonSettingActivity.class);
    }

    /**
     * A row that opens the screen; rows other than settings need a login and open LoginActivity
     * instead while logged out. A null screen is the sign-in row.
     */
    private UserCenterBarItem initItem(View view, int id, String name, final Class<?> screen) {
        UserCenterBarItem item = (UserCenterBarItem) view.findViewById(id);
        item.setmImageVisible(View.GONE);
        item.setTextName(name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens in any state; the sign-in row (null screen) always goes to login;
                // every other row opens its screen only when logged in. For example, "我的订单" tapped
                // while logged out opens LoginActivity.
                if (screen == CommonSettingActivity.class || (screen != null && TApplication.getInstance().isUserLogin())) {
                    ActivityUtil.next(getActivity(), screen);
                } else {
                    ActivityUtil.next(getActivity(), LoginActivity.class);
                }
            }
        });
        return item;
    }

    private void refreshUserViews() {
        boolean login = TApplication.getInstance().isUserLogin();
        mLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        mUserInfo.setVisibility(login ? View.VISIBLE : View.GONE);
        UserInfo userInfo = TApplication.getInstance().getUserInfo();
        // The nickname shows only when logged in and a UserInfo is cached; otherwise the text is
        // "", for example right after login before the info request returns.
        mUserInfo.setRightText(login && userInfo != null ? userInfo.getNickname() : "");
        // On logout the badge is cleared here; while logged in it is left to the count request.
        if (!login) {
            showMineRoundNotify(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is requested only for a logged-in user, on each return to the page.
        if (TApplication.getInstance().isUserLogin()) {
            httpGetUserMessageCount();
        }
    }

    private void registUserStatusReceiver() {
        mUserStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A login also fetches the profile and unread count. Every action in the filter
                // then redraws the rows, so a logout hides the profile row and shows the sign-in
                // row.
                if ("user_login_success".equals(intent.getAction())) {
                    httpGetUserInfo();
                    httpGetUserMessageCount();
                }
                refreshUserViews();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_login_success");
        filter.addAction("user_logout_success");
        filter.addAction("user_info_change");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUserStatusReceiver, filter);
    }

    /**
     * Caches the signed-in user's info, which the order, scheme, enrolment and share screens read,
     * and tells the listeners of "user_info_change".
     */
    private void httpGetUserInfo() {
        GetUserInfoTask task = new GetUserInfoTask();
        // The response is parsed as one UserInfo object, not a list.
        task.setBeanClass(UserInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<UserInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // Failures are ignored, and whatever UserInfo TApplication already holds stays.
            @Override
            public void onError(String statusCode, String error) {
            }

            @Override
            public void onSuccess(String statusCode, UserInfo result) {
                // The receiver registered in this fragment also filters on "user_info_change", so
                // the nickname can be redrawn from the stored info.
                TApplication.getInstance().setUserInfo(result);
                BroadCastUtil.sendBroadCast(TApplication.getInstance(), "user_info_change");
            }
        });
        task.doPostWithJSON(getActivity());
    }

    private void httpGetUserMessageCount() {
        GetUserMessageCount task = new GetUserMessageCount(MESSAGE_SCOPE);
        task.setCallBack(new RequestCallback<String>() {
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
            public void onSuccess(String statusCode, String unread) {
                // unread must be a decimal string; "3" shows the badge and "0" hides it. Login is
                // checked again because the user may have logged out while the request was
                // running.
                showMineRoundNotify(TApplication.getInstance().isUserLogin() && Integer.parseInt(unread) > 0);
            }
        });
        task.doPostWithJSON(getActivity());
    }

    private void showMineRoundNotify(boolean show) {
        // A response can arrive after the fragment is detached, when getActivity() is null. The
        // bar is also absent from a host without main_bottom_bar, so both cases just skip the
        // badge.
        if (getActivity() != null) {
            MainBottomBar bar = (MainBottomBar) getActivity().findViewById(R.id.main_bottom_bar);
            if (bar != null) {
                bar.showMineRoundNotify(show);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUserStatusReceiver);
    }
}
