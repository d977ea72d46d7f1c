/*
 * Shows the post-enrollment screen, where the user enters an invite code and shares the current
 * activity. Each edit of the invite field, and leaving it, posts the field text for validation;
 * the reply sets mStatus and, on success, broadcasts "set_enroll". Either share button fetches the
 * share list for the current activity and opens a dialog. The dialog picks entry 0, 1 or 2 by
 * platform, buildUrl adds signed tracking parameters using mCurrent, and setShareContent passes
 * text, link and image to the Umeng share action. Any finger-down on the screen hides the soft
 * keyboard.
 */
package com.norriza.yiqimei.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.share.ShareInfo;
import com.norriza.yiqimei.entity.share.ShareSp;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.other.ValidateInviteCodeTask;
import com.norriza.yiqimei.http.task.share.GetShareListTask;
import com.norriza.yiqimei.util.Md5Util;
import com.norriza.yiqimei.view.dialog.CommonShareDialog;

import java.util.List;

/**
 * 报名成功
 */
public class EnrollSuccessActivity extends BaseActivity {
    private TextView mTxtCode;
    private TextView mTxtWechatNumber;
    private ImageView mImgQr;
    private EditText mEdInvite;
    /**
     * Set to true by a successful validation reply and to false by a failed one; only the
     * callbacks in httpValidateCodeTask write it.
     */
    private boolean mStatus;
    /**
     * Entries from the last non-empty share-list reply, indexed 0, 1 and 2 for WeChat, Moments and
     * Weibo; null until the first such reply.
     */
    private List<ShareInfo> mShareInfo;
    /**
     * Platform picked in the share dialog; it must be assigned before buildUrl runs, because
     * buildUrl reads its index into the "sp" parameter.
     */
    private ShareSp mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_success);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnShareClick();
            }
        });
        findViewById(R.id.share_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnShareClick();
            }
        });
        mTxtCode = (TextView) findViewById(R.id.txt_invite_code);
        mEdInvite = (EditText) findViewById(R.id.et_invite);
        // Validates once more when the field loses focus, in addition to the per-keystroke checks
        // below.
        mEdInvite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    httpValidateCodeTask();
                }
            }
        });
        // Every text change starts its own validation request, so typing a six-character code
        // sends six requests.
        mEdInvite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                httpValidateCodeTask();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A stored invitation other than empty or "000000" is filled in and the field is locked.
        // The watcher is already attached, so this setText also sends one validation request.
        if (!TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getInvitation()) && !TApplication.getInstance().getUserInfo().getInvitation().equals("000000")) {
            mEdInvite.setText(TApplication.getInstance().getUserInfo().getInvitation());
            mEdInvite.setClickable(false);
            mEdInvite.setFocusable(false);
        }
        initUMShare();
    }

    /**
     * Sends the field text as it is, even when empty; the reply body is read as a plain Object, so
     * only success or failure matters.
     */
    private void httpValidateCodeTask() {
        ValidateInviteCodeTask task = new ValidateInviteCodeTask(mEdInvite.getText().toString());
        task.setBeanClass(Object.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                mStatus = false;
            }

            @Override
            public void onSuccess(String statusCode, Object result) {
                mStatus = true;
                // Broadcasts on each successful reply, so several edits can broadcast several
                // times.
                BroadCastUtil.sendBroadCast(mContext, "set_enroll");
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Logs the "event_share_2" analytics event, then loads the share list; the dialog opens only
     * after that list arrives.
     */
    private void onBtnShareClick() {
        MobclickAgent.onEvent(mContext, "event_share_2");
        httpGetShareList();
    }

    private void httpGetShareList() {
        // Asks for share entries tied to the current activity's id; a progress dialog covers the
        // request from onStart until onFinish.
        GetShareListTask task = new GetShareListTask(1, TApplication.getInstance().getCurrentActivityInfo().getId(), 0);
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
            public void onError(String statusCode, String error) {
                showWarnMsg("服务器错误，请重试..");
            }

            @Override
            public void onSuccess(String statusCode, List<ShareInfo> result) {
                // A null or empty reply shows a toast and leaves any earlier mShareInfo in place;
                // a non-empty reply replaces it and opens the dialog.
                if (result != null && result.size() > 0) {
                    mShareInfo = result;
                    showShareDialog();
                } else {
                    ToastUtil.showMessage(mContext, "分享信息为空");
                }

            }
        });
        task.doPostWithJSON(mContext);
    }

    private void showShareDialog() {
        CommonShareDialog dialog = new CommonShareDialog(mContext, new CommonShareDialog.ShareDialogListener() {
            final CharSequence[] items = {"微信", "朋友圈", "新浪微博"};

            @Override
            public void onDialogButtonClick(int id) {
                // WeChat always has entry 0, because the list was non-empty. Moments needs at
                // least two entries and Weibo at least three, or a toast is shown; with two
                // entries, Weibo gives the toast. mCurrent is set first so that buildUrl puts the
                // matching "sp" value in the link.
                switch (id) {
                    case R.id.txt_wechat:
                        mCurrent = ShareSp.WeChat;
                        setShareContent(buildUrl(0), mShareInfo.get(0).getContent(), mShareInfo.get(0).getTitle(), 1);
                        break;
                    case R.id.txt_wxcircle:
                        if (mShareInfo.size() > 1) {
                            mCurrent = ShareSp.WeChatMoments;
                            setShareContent(buildUrl(1), mShareInfo.get(1).getContent(), mShareInfo.get(1).getTitle(), 2);
                        } else {
                            ToastUtil.showMessage(mContext, "当前分享信息未配置");
                        }
                        break;
                    case R.id.txt_weibo:
                        if (mShareInfo.size() > 2) {
                            mCurrent = ShareSp.Weibo;
                            setShareContent(buildUrl(2), mShareInfo.get(2).getContent(), mShareInfo.get(2).getTitle(), 3);
                        } else {
                            ToastUtil.showMessage(mContext, "当前分享信息未配置");
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Takes the share_url of the entry at type and appends mei_id, sp (mCurrent's index),
     * share_category=1, share_id (the current activity id) and sign. sign is the MD5 of
     * ShareSp.getName(type), then mei_id, then the activity id, joined in that order. getName
     * receives the entry index 0 to 2, while sp comes from mCurrent.
     */
    private String buildUrl(int type) {
        String mei_id = "";
        String url = mShareInfo.get(type).getShare_url();
        String sign = ShareSp.getName(type) + mei_id + TApplication.getInstance().getCurrentActivityInfo().getId();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("mei_id", mei_id);
        builder.appendQueryParameter("sp", mCurrent.getIndex() + "");
        builder.appendQueryParameter("share_category", "1");
        builder.appendQueryParameter("share_id", TApplication.getInstance().getCurrentActivityInfo().getId());
        builder.appendQueryParameter("sign", Md5Util.getMessageDigest(sign.getBytes()));
        return builder.toString();
    }

    private void initUMShare() {

    }

    /**
     * type 1, 2 and 3 map to WeChat, Moments and Sina with entries 0, 1 and 2; any other value
     * shares nothing. The image is the entry's first image URL, or the app icon when there is none.
     */
    private void setShareContent(String tarUrl, String content, String title, int type) {
        // The three cases differ only in the entry index and the SHARE_MEDIA target. Each calls
        // isEmpty on the entry's image list, so getImages() must not return null.
        switch (type) {
            case 1:
                UMImage umImage;
                if (!mShareInfo.get(0).getImages().isEmpty() && mShareInfo.get(0).getImages().get(0) != null) {
                    umImage = new UMImage(getApplicationContext(), mShareInfo.get(0).getImages().get(0));
                } else {
                    umImage = new UMImage(getApplicationContext(), R.mipmap.app_icon);
                }
                // Share results go to shareListener.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                        .withText(content).withTargetUrl(tarUrl)
                        .withMedia(umImage)
                        .share();
                break;
            case 2:
                UMImage umImage1;
                if (!mShareInfo.get(1).getImages().isEmpty() && mShareInfo.get(1).getImages().get(0) != null) {
                    umImage1 = new UMImage(getApplicationContext(), mShareInfo.get(1).getImages().get(0));
                } else {
                    umImage1 = new UMImage(getApplicationContext(), R.mipmap.app_icon);
                }
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                        .withText(content).withTargetUrl(tarUrl)
                        .withMedia(umImage1)
                        .share();
                break;
            case 3:
                UMImage umImage2;
                if (!mShareInfo.get(2).getImages().isEmpty() && mShareInfo.get(2).getImages().get(0) != null) {
                    umImage2 = new UMImage(getApplicationContext(), mShareInfo.get(2).getImages().get(0));
                } else {
                    umImage2 = new UMImage(getApplicationContext(), R.mipmap.app_icon);
                }
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                        .withText(content).withTargetUrl(tarUrl)
                        .withMedia(umImage2)
                        .share();
                break;
        }

    }

    /**
     * All three callbacks are empty, so a finished, failed or cancelled share gives the user no
     * feedback.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的时候回调
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享回调错误的时候回调
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的时候回调
        }
    };


    /**
     * On each finger-down, hides the keyboard for whatever view has focus, then still dispatches
     * the event, so the tap also reaches its target. mContext is cast to Activity here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = ((Activity) mContext).getCurrentFocus();
            if (v != null) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null token, such as from a view that is not attached to a window, is ignored.
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
