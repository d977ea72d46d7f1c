/*
 * Shows one activity's detail page: the HTML description, an enroll button whose label follows the
 * activity's time status and the user's enrollment, and sharing to WeChat, WeChat Moments or
 * Weibo. onCreate reads the intent extras, registers a local broadcast receiver and builds the
 * views. initView then loads the detail from the disk cache or the network, and refreshView stores
 * it in mActivityDetail. Enrolling, sharing and the button text all read mActivityDetail. Sharing
 * first fetches the per-platform share entries into mShareInfo and records the chosen platform in
 * mCurrent; buildUrl, shareAction and the share statistics callback read both later.
 */
package com.norriza.yiqimei.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.constant.AppConstant;
import com.norriza.yiqimei.entity.activity.ActivityDetail;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.entity.share.ShareInfo;
import com.norriza.yiqimei.entity.share.ShareSp;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.activity.EnrollActivityTask;
import com.norriza.yiqimei.http.task.activity.GetActivityDetailTask;
import com.norriza.yiqimei.http.task.activity.GetUserHasEnrollTask;
import com.norriza.yiqimei.http.task.other.GetConfigTask;
import com.norriza.yiqimei.http.task.other.ShareAppstatisticTask;
import com.norriza.yiqimei.http.task.other.ShortUrlTask;
import com.norriza.yiqimei.http.task.share.GetShareListTask;
import com.norriza.yiqimei.ui.activity.login.EnrollLoginActivity;
import com.norriza.yiqimei.ui.activity.user.EnrollActivity;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.util.Md5Util;
import com.norriza.yiqimei.view.adapter.adapterview.ActivityListAdapterView;
import com.norriza.yiqimei.view.dialog.CommonEnrollSuccessDialog;
import com.norriza.yiqimei.view.dialog.CommonShareDialog;
import com.norriza.yiqimei.view.dialog.CommonapponitmentDialog;
import com.norriza.yiqimei.view.dialog.Effectstype;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a single activity; it expects an ActivityInfo or an activity id extra and is
 * torn down by the back button or finish.
 */
public class ActivityDetailActivity extends BaseActivity {
    private TextView mTxtTitle;
    private TextView mBtnCommitEnroll;
    private WebView mHtmlTxt;
    private DataLoadingView mDataLoadingView;
    /**
     * Extra key for a Serializable ActivityInfo; when present, its name is shown at once and its
     * id and update_at form the cache key.
     */
    public static final String ACTIVITY_INFO_PARM = "activity_info";
    /**
     * Extra key for a bare activity id; wherever an id is needed, this one is preferred over the
     * ActivityInfo's id.
     */
    public static final String ACTIVITY_ID = "activity_id";
    private ActivityInfo mActivityInfo;
    private String mActivityId;
    /**
     * Body parts copied from the loaded detail; onBtnEnroll passes them to EnrollActivity for
     * appointment-type activities.
     */
    private List<String> mBodyParts;
    /**
     * Sent as user_id in the share URL and share statistics when no user is logged in.
     */
    private String DEFAULT_UUID = "000000-0000-0000-0000-000000000000";
    /**
     * Detail type handled by enrolling directly with EnrollActivityTask, without a form screen.
     */
    public static final int ACTIVITY_INFO_TYPE_ENROLl = 1;
    /**
     * Detail type that opens EnrollActivity instead of enrolling directly; the enrolled check
     * labels both types the same way.
     */
    public static final int ACTIVITY_INFO_TYPE_APPONINTMENT = 2;
    /**
     * Created and registered in onCreate, unregistered in onDestroy; it refreshes the enroll
     * button on login and enrollment events.
     */
    private BroadcastReceiver mUserStatuChangeReceiver;

    /**
     * Null until refreshView runs; initEnrollBtnText, onBtnEnroll, buildUrl and the statistics
     * call all dereference it, while httpGetShareList checks it first.
     */
    private ActivityDetail mActivityDetail;
    /**
     * Share type constants double as indexes into mShareInfo, so the share list is expected to be
     * ordered WeChat, Moments, Weibo.
     */
    private static final int TYPE_SHARE_WEIBO = 2;
    private static final int TYPE_SHARE_WXCHAT = 0;
    private static final int TYPE_SHARE_WX_CICRCLE = 1;
    /**
     * Platform picked in the share dialog; it must be set before buildUrl runs, because buildUrl
     * and httpShareStatisic read its name and index.
     */
    private ShareSp mCurrent;
    /**
     * Share entries from the last share list request; replaced on each successful request and
     * indexed by the share type constants.
     */
    private List<ShareInfo> mShareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        // Extras are read before initView, because initView decides from mActivityInfo and
        // mActivityId what to load.
        getIntentExtras();
        registUserStatuChangeBroadCastReciver();
        initView();
    }

    /**
     * Local broadcasts only reach receivers in this process; the receiver stays live until
     * onDestroy unregisters it.
     */
    private void registUserStatuChangeBroadCastReciver() {
        LoggerUtil.d(TAG, "registUserStatuChangeBroadCastReciver");
        mUserStatuChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LoggerUtil.i(TAG, "onReceive action = " + intent.getAction());
                if (intent != null) {
                    final String action = intent.getAction();
                    // After a login the enrolled state may differ, so the button is recomputed;
                    // for a started activity this now queries the server.
                    if ("user_login_success".equals(action)) {
                        initEnrollBtnText();
                    } else if ("enroll_success".equals(action)) {
                        createAppointmentDialog();
                        initEnrollBtnText();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("user_login_success");
        filter.addAction("enroll_success");
        LocalBroadcastManager.getInstance(ActivityDetailActivity.this).registerReceiver(mUserStatuChangeReceiver,
                filter);
    }

    /**
     * 创建预约对话框
     */
    private void createAppointmentDialog() {
        // Only the share button of this dialog is handled; any other button id is ignored.
        final CommonapponitmentDialog mDialog = new CommonapponitmentDialog(mContext,
                new CommonapponitmentDialog.CommonDialogListener() {
            @Override
            public void onDialogButtonClick(final int id) {
                switch (id) {
                    case R.id.go_to_share:
                        httpGetShareList();
                        break;
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface arg) {
            }
        });
        mDialog.withDuration(1000);
        mDialog.withEffect(Effectstype.SlideBottom);
        mDialog.show();
    }

    /**
     * Shown after a direct enrollment succeeds; like the appointment dialog, its share button
     * starts httpGetShareList.
     */
    private void createEnrollSuccessDialog() {
        final CommonEnrollSuccessDialog mDialog = new CommonEnrollSuccessDialog(mContext,
                new CommonEnrollSuccessDialog.CommonDialogListener() {
            @Override
            public void onDialogButtonClick(final int id) {
                switch (id) {
                    case R.id.go_to_share:
                        httpGetShareList();
                        break;
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface arg) {
            }
        });
        mDialog.withDuration(1000);
        mDialog.withEffect(Effectstype.SlideBottom);
        mDialog.show();
    }

    /**
     * The null check covers the case where onCreate never reached registration.
     */
    private void unRegisterUserStatuChangeBroadCastReciver() {
        LoggerUtil.d(TAG, "unRegisterUserStatuChangeBroadCastReciver");
        if (mUserStatuChangeReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserStatuChangeReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterUserStatuChangeBroadCastReciver();
    }

    /**
     * Either extra may be missing; initView loads nothing when both are null.
     */
    private void getIntentExtras() {
        mActivityInfo = (ActivityInfo) getIntent().getSerializableExtra(ACTIVITY_INFO_PARM);
        mActivityId = getIntent().getStringExtra(ACTIVITY_ID);

    }

    private void initView() {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mHtmlTxt = (WebView) findViewById(R.id.enroll_html_txt);
        mBtnCommitEnroll = (TextView) findViewById(R.id.commit_enroll);
        mBtnCommitEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBtnEnroll();
            }
        });
        // With an ActivityInfo the title is set immediately and the cache can be used; with only
        // an id, a null info is passed, so the cache is skipped and the id is fetched.
        if (mActivityInfo != null) {
            mTxtTitle.setText(mActivityInfo.getName());
            httpGetActivityDetailInfo(mActivityInfo);
        } else if (mActivityId != null) {
            httpGetActivityDetailInfo(mActivityInfo);
        }

        findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                httpGetShareList();
            }
        });
    }

    /**
     * Maps the detail's time status to the button: over and not-started disable it with fixed
     * text, and a started activity is enabled for guests or checked against the server for
     * logged-in users. Any other status leaves the button as it was.
     */
    private void initEnrollBtnText() {
        if (mActivityDetail.getTime_status() == ActivityListAdapterView.ACTIVITY_STATUS_TYPE_OVER) {
            mBtnCommitEnroll.setEnabled(false);
            mBtnCommitEnroll.setText("已结束");
        } else if (mActivityDetail.getTime_status() == ActivityListAdapterView.ACTIVITY_STATUS_TYPE_STARTING) {
            // Guests always see an enabled button; pressing it sends them to EnrollLoginActivity
            // through onBtnEnroll.
            if (!TApplication.getInstance().isUserLogin()) {
                mBtnCommitEnroll.setEnabled(true);
                mBtnCommitEnroll.setText("我要报名");
            } else {
                // For a logged-in user the label is set asynchronously when GetUserHasEnrollTask
                // returns; until then the button keeps its previous state.
                httpGetActivityEnrolled();
            }
        } else if (mActivityDetail.getTime_status() == ActivityListAdapterView.ACTIVITY_STATUS_TYPE_NOT_START) {
            mBtnCommitEnroll.setEnabled(false);
            mBtnCommitEnroll.setText("即将开始报名");
        }
    }

    /**
     * Asks the server whether the current user is enrolled and sets the button from the
     * is_enrolled field of the JSON reply.
     */
    private void httpGetActivityEnrolled() {
        // Prefers the intent's id; if it is null, mActivityInfo must be non-null here.
        GetUserHasEnrollTask task = new GetUserHasEnrollTask(mActivityId == null ? mActivityInfo.getId() : mActivityId);
        task.setBeanClass(null, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(final String statusCode, final String error) {
                showWarnMsg(error);
            }

            @Override
            public void onSuccess(final String statusCode, final String result) {
                // Only the value 2 enables the button; it is also the fallback when parsing
                // throws, so an unparseable reply leaves enrolling possible.
                int is_enrolled = 2;
                try {
                    JSONObject body_jo = JSONObject.parseObject(result);
                    // fastjson returns 0 for a missing key, so a reply such as {} shows "已报名",
                    // while {"is_enrolled":2} shows "我要报名".
                    is_enrolled = body_jo.getIntValue("is_enrolled");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mActivityDetail.getType() == ACTIVITY_INFO_TYPE_APPONINTMENT) {
                    if (is_enrolled == 2) {
                        // 去预约
                        mBtnCommitEnroll.setEnabled(true);
                        mBtnCommitEnroll.setText("我要报名");
                    } else {
                        mBtnCommitEnroll.setEnabled(false);
                        mBtnCommitEnroll.setText("已报名");
                    }
                } else if (mActivityDetail.getType() == ACTIVITY_INFO_TYPE_ENROLl) {
                    if (is_enrolled == 2) {
                        // 去报名
                        mBtnCommitEnroll.setEnabled(true);
                        mBtnCommitEnroll.setText("我要报名");
                    } else {
                        // 已报名
                        mBtnCommitEnroll.setEnabled(false);
                        mBtnCommitEnroll.setText("已报名");
                    }
                }
            }
        });

        task.doPostWithJSON(mContext);
    }

    /**
     * Routes a button press: guests go to the login screen, appointment activities open the form
     * with body parts and id, and enroll activities are submitted directly.
     */
    private void onBtnEnroll() {
        if (TApplication.getInstance().isUserLogin()) {
            if (mActivityDetail.getType() == ACTIVITY_INFO_TYPE_APPONINTMENT) {
                final Bundle bundle = new Bundle();
                bundle.putSerializable("body_parts", (Serializable) mBodyParts);
                bundle.putString("activity_detail", mActivityDetail.getId());
                ActivityUtil.next(this, EnrollActivity.class, bundle);
            } else if (mActivityDetail.getType() == ACTIVITY_INFO_TYPE_ENROLl) {
                httpRequestEnrollAcitvity();
            }
        } else {
            ActivityUtil.next(this, EnrollLoginActivity.class);
        }
    }

    /**
     * Submits a direct enrollment with a progress dialog shown from onStart to onFinish; errors
     * show the server's message.
     */
    private void httpRequestEnrollAcitvity() {
        EnrollActivityTask task = new EnrollActivityTask(mActivityDetail.getId());
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
                showCommonProgreessDialog("报名中");
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(final String statusCode, final String error) {
                showWarnMsg(error);
            }

            @Override
            public void onSuccess(final String statusCode, final String result) {
                createEnrollSuccessDialog();
                // Broadcasts "enroll_type_success"; the receiver above listens only for
                // "user_login_success" and "enroll_success".
                BroadCastUtil.sendBroadCast(mContext, "enroll_type_success");
                // Recomputing the button re-queries the server, so the label turns to "已报名" once
                // the server reports the enrollment.
                initEnrollBtnText();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Details are cached on disk under FALG_ACTIVITY_DETAIL plus id and update_at. A changed update_at
     * misses the cache and triggers a fresh fetch. The cache is read only when an ActivityInfo is
     * available.
     */
    private void httpGetActivityDetailInfo(final ActivityInfo info) {
        ActivityDetail detail = null;
        if (info != null) {
            detail = (ActivityDetail) FileUtil.readFile(ActivityDetailActivity.this,
                    AppConstant.FALG_ACTIVITY_DETAIL + info.getId() + info.getUpdate_at());
        }
        if (detail == null) {
            final ArrayList<String> ids = new ArrayList<String>();
            // The request id prefers mActivityId, so with both extras present the intent id is
            // fetched while the cache key uses the ActivityInfo's id.
            ids.add(mActivityId == null ? info.getId() : mActivityId);
            final GetActivityDetailTask task = new GetActivityDetailTask(ids);
            task.setBeanClass(ActivityDetail.class, BaseHttpTask.TYPE_ARRAY);
            task.setCallBack(new RequestCallback<List<ActivityDetail>>() {
                @Override
                public void onStart() {
                    mDataLoadingView.showDataLoading();

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(final String statusCode, final String error) {
                    mDataLoadingView.showDataLoadFailed(error);
                }

                @Override
                public void onSuccess(final String statusCode, final List<ActivityDetail> result) {
                    // The loading view is marked successful even for an empty list; the page then
                    // keeps no detail and the button stays as laid out.
                    mDataLoadingView.showDataLoadSuccess();
                    if (result != null && !result.isEmpty()) {
                        // Only the first result is used and cached. It is stored under its own
                        // id and update_at, so the next open with a matching ActivityInfo skips the
                        // network.
                        FileUtil.saveFile(ActivityDetailActivity.this,
                                AppConstant.FALG_ACTIVITY_DETAIL + result.get(0).getId() + result.get(0).getUpdate_at(), result.get(0));
                        refreshView(result.get(0));
                    }
                }
            });
            task.doPostWithJSON(this);

        } else {
            refreshView(detail);
        }
    }

    /**
     * 获取分享数据
     */
    private void httpGetShareList() {
        // Sharing needs the activity id, so a press before the detail has loaded does nothing.
        if (mActivityDetail != null) {

            // Any request failure shows one fixed message, not the server's error text.
            GetShareListTask task = new GetShareListTask(1, mActivityDetail.getId(), 0);
            task.setBeanClass(ShareInfo.class, BaseHttpTask.TYPE_ARRAY);
            task.setCallBack(new RequestCallback<List<ShareInfo>>() {

                @Override
                public void onStart() {
                    showCommonProgreessDialog("请稍后..");
                }

                @Override
                public void onFinish() {
                    dismissCommonProgressDialog();
                }

                @Override
                public void onError(final String statusCode, final String error) {
                    showWarnMsg("服务器错误，请重试..");
                }

                @Override
                public void onSuccess(final String statusCode, final List<ShareInfo> result) {
                    // The list replaces any earlier one before the platform dialog opens, so later
                    // share calls use fresh entries.
                    mShareInfo = result;
                    showShareDialog();
                }
            });
            task.doPostWithJSON(mContext);
        }
    }

    /**
     * 分享对话框
     */
    private void showShareDialog() {
        // The items array is not read by the click handling; each button sets mCurrent first and
        // then shares with the matching type index.
        final CommonShareDialog dialog = new CommonShareDialog(mContext, new CommonShareDialog.ShareDialogListener() {

            final CharSequence[] items = { "微信", "朋友圈", "新浪微博" };

            @Override
            public void onDialogButtonClick(final int id) {
                switch (id) {
                    case R.id.txt_wechat:
                        mCurrent = ShareSp.WeChat;
                        setShareContent(TYPE_SHARE_WXCHAT);
                        break;
                    case R.id.txt_wxcircle:
                        mCurrent = ShareSp.WeChatMoments;
                        setShareContent(TYPE_SHARE_WX_CICRCLE);
                        break;
                    case R.id.txt_weibo:
                        mCurrent = ShareSp.Weibo;
                        setShareContent(TYPE_SHARE_WEIBO);
                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * type 0:微信 1:朋友圈 2:微博
     */
    private void setShareContent(final int share_type) {
        // Builds the tracked URL before dispatching, which is why mCurrent has to be chosen before
        // this call.
        setShareContent(buildUrl(share_type), share_type);
    }

    /**
     * WeChat and Moments share the full URL directly; Weibo first shortens it asynchronously and
     * shares only on success.
     */
    private void setShareContent(final String tarUrl, final int type) {
        switch (type) {
            case TYPE_SHARE_WXCHAT:
                shareAction(tarUrl, TYPE_SHARE_WXCHAT, SHARE_MEDIA.WEIXIN);
                break;
            case TYPE_SHARE_WX_CICRCLE:
                shareAction(tarUrl, TYPE_SHARE_WX_CICRCLE, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case TYPE_SHARE_WEIBO:
                // The shortening call passes this fixed app key together with the tracked URL.
                httpGetShortUrl("YOUR_WEIBO_APP_KEY", tarUrl, type);
                break;
        }
    }

    /**
     * 获取短链接
     */
    private void httpGetShortUrl(final String app_key, final String tarUrl, final int shareType) {
        ShortUrlTask task = new ShortUrlTask(app_key, tarUrl);
        task.setBeanClass(String.class, BaseHttpTask.TYPE_OTHER);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(final String statusCode, final String error) {
            }

            @Override
            public void onSuccess(final String statusCode, final String result) {
                LoggerUtil.e("shorturl: ", result);
                // A failed or empty shortening result cancels the Weibo share silently, because
                // onError does nothing.
                if (result != null && !TextUtils.isEmpty(result)) {
                    shareAction(result, shareType, SHARE_MEDIA.SINA);
                }
            }
        });

        task.doGet(mContext);
    }

    /**
     * 分享
     */
    private void shareAction(final String tarUrl, final int position, final SHARE_MEDIA type) {
        // position selects the platform's ShareInfo entry. If it has no first image, the app
        // icon is used instead.
        if (mShareInfo != null && mShareInfo.size() > position) {
            UMImage umImage;
            if (!mShareInfo.get(position).getImages().isEmpty() && mShareInfo.get(position).getImages().get(0) != null) {
                umImage = new UMImage(getApplicationContext(), mShareInfo.get(position).getImages().get(0));
            } else {
                umImage = new UMImage(getApplicationContext(), R.mipmap.app_icon);
            }
            // Weibo receives one text of content plus URL capped at 140 characters; the other
            // platforms get content, title, target URL and image as separate fields.
            if (type == SHARE_MEDIA.SINA) {
                String substring = mShareInfo.get(position).getContent() + tarUrl;
                // The content is cut to 140 minus the URL length; for example, a 20-character
                // short URL with 150 characters of content keeps 120 characters, giving 140 in
                // total.
                if (mShareInfo.get(position).getContent().length() > 140 - tarUrl.length()) {
                    substring = mShareInfo.get(position).getContent().substring(0, 140 - tarUrl.length());
                    substring += tarUrl;

                }
                UMShareAPI.get(this).doShare(
                        this,
                        new ShareAction(this).setPlatform(type).setCallback(shareListener).withText(substring)
                                .withMedia(umImage), shareListener);
            } else {
                // A null title becomes an empty string; content and the image are passed as they
                // are.
                UMShareAPI.get(this)
                        .doShare(
                                this,
                                new ShareAction(this).setPlatform(type).setCallback(shareListener)
                                        .withText(mShareInfo.get(position).getContent())
                                        .withTitle(mShareInfo.get(position).getTitle() == null ? "" : mShareInfo.get(position).getTitle())
                                        .withTargetUrl(tarUrl).withMedia(umImage), shareListener);
            }
        } else {
            // Reached when the share list is null or has no entry at the chosen index.
            ToastUtil.showMessage(TApplication.getInstance(), "未配置分享信息");
        }
    }

    /**
     * Only a successful share records statistics; errors and cancellations do nothing.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(final SHARE_MEDIA platform) {
            // 调用分享回调接口 统计分享数据
            try {
                httpShareStatisic();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final SHARE_MEDIA platform, final Throwable t) {
        }

        @Override
        public void onCancel(final SHARE_MEDIA platform) {
        }
    };

    /**
     * Builds the tracked share URL from the platform's share_url when all three entries exist, and
     * from a fixed page URL otherwise. For example, with two entries, WeChat falls back to the
     * fixed URL while shareAction still uses entry 0.
     */
    private String buildUrl(final int type) {
        String url;
        if (mShareInfo != null && mShareInfo.size() >= 3) {
            url = mShareInfo.get(type).getShare_url();
        } else {
            url = "http://m.example/activity.html";
        }

        String user_id;
        if (TApplication.getInstance().isUserLogin()) {
            user_id = TApplication.getInstance().getUserInfo().getId();
        } else {
            // Without a login, both this URL and the statistics call use the same fixed user id.
            user_id = DEFAULT_UUID;
        }
        // The sign is the MD5 of platform name concatenated with activity id, so it changes with
        // the platform as well as the activity.
        String sign = mCurrent.getName() + mActivityDetail.getId();
        LoggerUtil.e("md5 sign: ", sign);

        // buildUpon keeps the query already in share_url and appends sp, user_id, share_category,
        // share_id and sign after it.
        final Uri uri = Uri.parse(url);
        final Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("sp", "" + mCurrent.getIndex());
        builder.appendQueryParameter("user_id", user_id);
        builder.appendQueryParameter("share_category", "1");
        builder.appendQueryParameter("share_id", mActivityDetail.getId());
        builder.appendQueryParameter("sign", Md5Util.getMessageDigest(sign.getBytes()));
        LoggerUtil.e("builder url: ", builder.toString());
        return builder.toString();
    }

    /**
     * 调用分享回调接口 统计分享数据
     * throws NoSuchAlgorithmException
     */
    private void httpShareStatisic() throws NoSuchAlgorithmException {
        // Reports the share with the same user id rule, the platform index and share_category 1 as
        // buildUrl; the reply is ignored.
        String user_id;
        if (TApplication.getInstance().isUserLogin()) {
            user_id = TApplication.getInstance().getUserInfo().getId();
        } else {
            user_id = DEFAULT_UUID;
        }
        ShareAppstatisticTask task = new ShareAppstatisticTask(user_id, mCurrent.getIndex(),
                1, mActivityDetail.getId());
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(final String statusCode, final String error) {
            }

            @Override
            public void onSuccess(final String statusCode, final String result) {
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Every loaded detail, from cache or network, goes through here; it stores the detail before
     * initEnrollBtnText, which reads it.
     */
    private void refreshView(final ActivityDetail detail) {
        mActivityDetail = detail;
        initEnrollBtnText();
        mHtmlTxt.getSettings().setDefaultTextEncodingName("unicode");
        // The HTML is loaded with a null base URL, so relative links and images in the content
        // have no base to resolve against.
        mHtmlTxt.loadDataWithBaseURL(null, detail.getContent(), "text/html", "utf-8", null);
        initBodyParts();
    }

    /**
     * Copies the list reference from mActivityDetail, so it requires refreshView to have run.
     */
    private void initBodyParts() {
        mBodyParts = mActivityDetail.getBody_parts();
    }

    /**
     * Requests the "body" config and logs the reply; on success it only re-reads body parts from
     * the current detail.
     */
    private void GetAppConfig() {
        GetConfigTask task = new GetConfigTask("body");
        task.setBeanClass(null, BaseHttpTask.TYPE_CONFIG);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(final String statusCode, final String error) {
            }

            @Override
            public void onSuccess(final String statusCode, final String result) {
                LoggerUtil.e(TAG, result.toString());
                initBodyParts();
            }
        });
        task.doPostWithJSON(mContext);
    }
}
