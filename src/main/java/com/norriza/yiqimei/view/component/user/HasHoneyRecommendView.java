/*
 * Shows one of three panels about the user's recommender: none, a pending application with a
 * returned name, or an established recommender with avatar, nickname and an unread count.
 * Construction requests the inviter info. setStatus then shows the established panel when a user
 * id came back, or else asks for pending-application info, which chooses between the pending and
 * none panels. Each show method makes one panel visible and hides the other two. Accepting an
 * application re-runs the inviter request, while refusing one switches straight to the none panel.
 */
package com.norriza.yiqimei.view.component.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.user.Inviter;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.message.GetRecommendMessageCountTask;
import com.norriza.yiqimei.http.task.user.AcceptApplyTask;
import com.norriza.yiqimei.http.task.user.GetInviterInfoTask;
import com.norriza.yiqimei.http.task.user.GetRecommendApplyInfoTask;
import com.norriza.yiqimei.http.task.user.RefusedApplyTask;
import com.norriza.yiqimei.ui.activity.confidant.RecommendUserActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

public class HasHoneyRecommendView extends RelativeLayout {

    public static final int NO_RECOMMEND_STATUS = 0;
    public static final int HAS_RECOMMEND_STATUS = 1;
    public static final int HAS_APPLY_RECOMMEND_STATUS = 2;

    private RelativeLayout mRLNORecommend;
    private CircleImageView mImgHeader;
    private TextView mTxtAccept, mTxtName, mTxtRefused, mTxtRecommendName, mTxtCount;
    private RelativeLayout mRLApplyRecommend, mRLHasRecommend;
    private Context mContext;
    /**
     * Replaced by each successful inviter request. It may be null or lack a user id, and setStatus
     * treats both cases as no recommender.
     */
    private Inviter mInviter;
    /**
     * The string returned by the pending-application request, shown as the name in the apply
     * panel.
     */
    private String mInviterName;


    public HasHoneyRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public HasHoneyRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HasHoneyRecommendView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * Every constructor calls this. The first inviter request starts at the end, so until it
     * answers, the visible panel is whatever the layout defines.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_my_recommend, this);
        mRLHasRecommend = (RelativeLayout) view.findViewById(R.id.rl_has_recommend);
        mRLNORecommend = (RelativeLayout) view.findViewById(R.id.rl_no_recommend);
        mRLApplyRecommend = (RelativeLayout) view.findViewById(R.id.rl_apply_recommend);
        mTxtAccept = (TextView) view.findViewById(R.id.txt_accept);
        mTxtRefused = (TextView) view.findViewById(R.id.txt_refused);
        mTxtName = (TextView) view.findViewById(R.id.txt_name_phone);
        mTxtRecommendName = (TextView) view.findViewById(R.id.txt_recommed_name);
        mImgHeader = (CircleImageView) view.findViewById(R.id.recommend_img_header);
        mTxtCount = (TextView) view.findViewById(R.id.txt_count);

        mTxtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnAccpetApply();
            }
        });

        mTxtRefused.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnRefusedAppky();
            }
        });

        // The click hides the unread badge and broadcasts "no_unread_message". It then opens
        // RecommendUserActivity with the inviter's avatar, nickname and user id, so mContext must
        // be an Activity. This panel is made visible only by showHasReCommendView, which runs
        // after mInviter has a user id.
        mRLHasRecommend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_header", mInviter.getAvatar());
                bundle.putString("user_name", mInviter.getNick_name());
                bundle.putString("recommend_id", mInviter.getUser_id());
                mTxtCount.setVisibility(View.GONE);
                BroadCastUtil.sendBroadCast(mContext, "no_unread_message");
                ActivityUtil.next((Activity) mContext, RecommendUserActivity.class, bundle);
            }
        });

        httpRequestInviterInfo();
    }

    /**
     * On success the view switches to the none panel without asking the server again. On error the
     * server message is toasted through the application context and the current panel stays.
     */
    private void onBtnRefusedAppky() {
        RefusedApplyTask task = new RefusedApplyTask();
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String status_code, String msg) {
                ToastUtil.showMessage(TApplication.getInstance(), msg);
            }

            @Override
            public void onSuccess(String status_code, String response) {
                ToastUtil.showMessage(TApplication.getInstance(), "已拒绝推荐人申请");
                showNoRecommendView();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * On success the inviter is fetched again instead of switching panels directly, so the panel
     * shown follows the server's state after the accept.
     */
    private void onBtnAccpetApply() {
        AcceptApplyTask task = new AcceptApplyTask();
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String status_code, String msg) {
                ToastUtil.showMessage(TApplication.getInstance(), msg);
            }

            @Override
            public void onSuccess(String status_code, String response) {
                httpRequestInviterInfo();
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void httpRequestInviterInfo() {
        GetInviterInfoTask task = new GetInviterInfoTask();
        // The body is parsed as a single Inviter object before it reaches onSuccess.
        task.setBeanClass(Inviter.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<Inviter>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // Errors are ignored, leaving the current panel as it is.
            @Override
            public void onError(String status_code, String msg) {

            }

            @Override
            public void onSuccess(String status_code, Inviter response) {
                mInviter = response;
                setStatus();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * A missing inviter, or one without a user id, leads to the pending-application request.
     * Otherwise the established panel is shown.
     */
    private void setStatus(){
        if (mInviter == null || mInviter.getUser_id() == null) {
            httpRequestGetInviterApply();
        } else {
            showHasReCommendView();
        }
    }

    private void httpRequestGetInviterApply() {
        GetRecommendApplyInfoTask task = new GetRecommendApplyInfoTask();
        task.setCallBack(new RequestCallback<String>() {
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
            public void onSuccess(String status_code, String response) {
                // A non-null string counts as a pending application and is stored as the name to
                // display. Null means there is neither a recommender nor an application, so the
                // none panel appears.
                if (response != null) {
                    mInviterName = response;
                    showHasApplyRecommendView();
                } else {
                    showNoRecommendView();
                }
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void showNoRecommendView() {
        mRLNORecommend.setVisibility(View.VISIBLE);
        mRLApplyRecommend.setVisibility(View.GONE);
        mRLHasRecommend.setVisibility(View.GONE);
    }

    private void showHasApplyRecommendView() {
        mRLApplyRecommend.setVisibility(View.VISIBLE);
        mRLHasRecommend.setVisibility(View.GONE);
        mRLNORecommend.setVisibility(View.GONE);
        mTxtName.setText(mInviterName);
    }

    /**
     * Besides switching panels, this fills the avatar and nickname and requests the unread count.
     * Each call sends a new count request.
     */
    private void showHasReCommendView() {
        mRLHasRecommend.setVisibility(View.VISIBLE);
        mRLNORecommend.setVisibility(View.GONE);
        mRLApplyRecommend.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(mInviter.getAvatar(), mImgHeader, ImageLoaderUtil.getDisplayImageOptions(R.drawable.icon_no_login_header));
        mTxtRecommendName.setText(mInviter.getNick_name());
        httpRequestGetMessageCount();
    }

    private void httpRequestGetMessageCount() {
        GetRecommendMessageCountTask task = new GetRecommendMessageCountTask();
        task.setCallBack(new RequestCallback<String>() {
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
            public void onSuccess(String status_code, String response) {
                // The count arrives as a string. Exactly "0" hides the badge, and any other value
                // becomes its text. This callback never sets the badge VISIBLE, so once hidden
                // here or by the panel click, a nonzero count changes only the text.
                if (response.equals("0")) {
                    mTxtCount.setVisibility(View.GONE);
                } else {
                    mTxtCount.setText(response);
                }
            }
        });
        task.doPostWithJSON(mContext);
    }
}
