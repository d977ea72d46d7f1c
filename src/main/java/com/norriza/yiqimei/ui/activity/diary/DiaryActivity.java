/*
 * Shows one story as a list of diary entries, with an author header and a "before" header above
 * them, plus a like count and a share button. onCreate reads either an index item or a bare story
 * id from the intent, then builds the views. setData either restores a StoryInfo cached under the
 * index item's update time or fetches it over the network. Both paths then request comments and
 * likes for each entry and call refreshView, which loads the like count and the author's public
 * info. Sharing runs in a chain: share list, then the platform dialog, then the signed URL
 * (shortened first for Weibo), then the Umeng share, then a statistics post.
 */
package com.norriza.yiqimei.ui.activity.diary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.InteractInfo;
import com.norriza.yiqimei.entity.StoryUpdateInfo;
import com.norriza.yiqimei.entity.share.ShareInfo;
import com.norriza.yiqimei.entity.share.ShareSp;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.entity.story.StoryInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.other.GetConfigTask;
import com.norriza.yiqimei.http.task.other.GetStoryUpdateInfoTask;
import com.norriza.yiqimei.http.task.other.ShareAppstatisticTask;
import com.norriza.yiqimei.http.task.other.ShortUrlTask;
import com.norriza.yiqimei.http.task.share.GetShareListTask;
import com.norriza.yiqimei.http.task.story.GetDiaryInteractInfoTask;
import com.norriza.yiqimei.http.task.story.GetDiaryListTask;
import com.norriza.yiqimei.http.task.user.GetUserPubInfoTask;
import com.norriza.yiqimei.ui.activity.comment.CommentActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.util.Md5Util;
import com.norriza.yiqimei.view.adapter.DiaryAdapter;
import com.norriza.yiqimei.view.adapter.adapterview.DiaryBeforeAdapterView;
import com.norriza.yiqimei.view.component.story.AnimTextView;
import com.norriza.yiqimei.view.component.story.DiaryUserInfoHeader;
import com.norriza.yiqimei.view.dialog.CommonShareDialog;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds mStoryInfo, the loaded story that the refresh, cache and share paths all read; nearly
 * every method below returns early or fails if it is still null.
 */
public class DiaryActivity extends BaseActivity {

    // 数据
    public static final String STORY_ID = "story_id";
    /**
     * Intent extra keys read in getIntentExtras. Wherever an id is needed (header, update info,
     * detail request), mIndexStory's id wins and mStoryId is used only when no index item was
     * passed.
     */
    public static final String INDEX_STORY_ITEM = "index_story_item";

    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    /**
     * When present, it also supplies the cache key suffix (getUpdate_at), the "before" header
     * content and the body parts; opening by id alone skips all three.
     */
    private IndexStoryInfo mIndexStory;//列表项数据
    private String mStoryId;             //获取详情的ID
    /**
     * Null until the cache read or the detail request succeeds; httpGetShareList refuses to start
     * while it is null.
     */
    private StoryInfo mStoryInfo;        //获取详情后的结果

    private ArrayList<String> imageList;
    private ArrayList<String> mBodyParts;

    // 组件
    private LinearLayout mLLInfo;
    private ImageView mHeaderLogo;
    private ImageView mBtnLike;
    private LinearLayout mLlBtn;
    /**
     * Filled from the update-info response so the like label and this counter agree.
     */
    private int mlikeNum = 0;
    private AnimTextView mTxtLikeNum;
    private DiaryUserInfoHeader diaryUserInfoHeader;
    private XListView mListView;
    private SwipeRefreshLayout mSwipFresh;
    private DiaryBeforeAdapterView beforeAdapterView;
    /**
     * Receives entries through setList and interaction data through setCommmentsAndLikes; the list
     * view sees it only through the scale-in animation wrapper.
     */
    DiaryAdapter adpater;
    /**
     * Created in registerBroadCast and unregistered in onDestroy; the null check there covers a
     * destroy before registration.
     */
    private BroadcastReceiver DiaryLikeChangedReceiver;


    /**
     * Indexed by the TYPE_SHARE_* values, so entry 0 is WeChat, 1 is Moments and 2 is Weibo;
     * buildUrl uses it only when it has at least three entries.
     */
    private List<ShareInfo> mShareInfo;
    /**
     * Set by the share dialog before setShareContent runs; buildUrl and httpShareStatisic read its
     * name and index, so it must be set before either is called.
     */
    private ShareSp mCurrent;
    /**
     * These values do two jobs: they select the platform branch in setShareContent and they index
     * into mShareInfo.
     */
    private static final int TYPE_SHARE_WXCHAT = 0;
    private static final int TYPE_SHARE_WX_CICRCLE = 1;
    private static final int TYPE_SHARE_WEIBO = 2;

    /**
     * Sent as the user id in the share URL and in the share statistics whenever no user is logged
     * in.
     */
    private String DEFAULT_UUID = "000000-0000-0000-0000-000000000000";

    /**
     * 友盟用户信息授权回调
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LoggerUtil.e("onComplete: ", map.toString());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * 友盟分享结果回调
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Every completed share is reported to the statistics endpoint; the checked exception
            // declared by httpShareStatisic is only printed, so the callback never throws.
            try {
                httpShareStatisic();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LoggerUtil.e("umeng onError: ", throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LoggerUtil.e("umeng onCancel: ", "cancel");
        }
    };

    /**
     * getIntentExtras must run before initView, because initView hands the story id to the header
     * and calls setData, and both read mIndexStory and mStoryId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        getIntentExtras();
        initActionBar();
        initView();
        registerBroadCast();
    }

    private void registerBroadCast() {
        DiaryLikeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passes null to the save under the same key that setData reads and
                // httpRequestGetDiaryList writes, so the next open refetches instead of showing
                // stale likes. Without an index item no cache key exists, so there is nothing to
                // do.
                if (intent.getAction().equals("diary_liked_changed") && mIndexStory != null) {
                    FileUtil.saveFile(mContext, "cache_diary_info_" + mIndexStory.getUpdate_at(), null);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("diary_liked_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(DiaryLikeChangedReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDiaryLikeChangeReceiver();
    }

    private void unregisterDiaryLikeChangeReceiver() {
        // Guards the case where onDestroy runs before registerBroadCast created the receiver.
        if (DiaryLikeChangedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(DiaryLikeChangedReceiver);
        }
    }

    /**
     * 获取参数
     */
    private void getIntentExtras() {
        // Either extra may be absent; getSerializableExtra and getStringExtra then return null,
        // and the code below falls back from the item to the id.
        mIndexStory = (IndexStoryInfo) getIntent().getSerializableExtra(INDEX_STORY_ITEM);
        mStoryId = getIntent().getStringExtra(STORY_ID);
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        View viewActionbar = findViewById(R.id.img_back);
        viewActionbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载View
     */
    private void initView() {
        mHeaderLogo = (ImageView) findViewById(R.id.header_logo);
        mBtnLike = (ImageView) findViewById(R.id.btn_like);
        mLlBtn = (LinearLayout) findViewById(R.id.ll_like);
        mTxtLikeNum = (AnimTextView) findViewById(R.id.like_num);

        mLLInfo = (LinearLayout) findViewById(R.id.ll_info);


        mSwipFresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        mListView = (XListView) findViewById(R.id.diary_list);
        // XListView's own pull gestures are turned off; refreshing comes from the
        // SwipeRefreshLayout, which always refetches from the network and ignores the cache.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mSwipFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpRequestGetDiaryList();
            }
        });
        adpater = new DiaryAdapter(this);

        // The two headers are added before setAdapter, in this order: author info first, then the
        // "before" view, and both sit above the entries.
        diaryUserInfoHeader = new DiaryUserInfoHeader(this);
        beforeAdapterView = new DiaryBeforeAdapterView(this);
        diaryUserInfoHeader.setStoryId(mIndexStory == null ? mStoryId : mIndexStory.getId());
        mListView.addHeaderView(diaryUserInfoHeader);
        mListView.addHeaderView(beforeAdapterView);

        // On a cache hit this fills the adapter at once, before it is wrapped and attached below;
        // on a miss the rows arrive later from the detail request.
        setData();

        // ScaleInAnimationAdapter animates rows as they appear; setAbsListView binds it to this
        // list so it can track scrolling.
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adpater);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        View viewActionbar = findViewById(R.id.img_share);
        viewActionbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpGetShareList();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the two headers too; the header-wrapping adapter returns null
                // for header rows, so the null check makes header taps do nothing.
                DiaryEntity item = (DiaryEntity) parent.getAdapter().getItem(position);
                if (item != null) {

                    // Logged-in users open CommentActivity with the tapped entry under
                    // "diary_entitiy"; everyone else is sent to LoginActivity.
                    if (TApplication.getInstance().isUserLogin()) {
                        Bundle data = new Bundle();
                        data.putSerializable("diary_entitiy", item);
                        ActivityUtil.next((Activity) mContext, CommentActivity.class, data);
                    } else {
                        ActivityUtil.next((Activity) mContext, LoginActivity.class);
                    }
                }
            }
        });

    }

    /**
     * 获取分享列表
     */
    private void httpGetShareList() {
        // The story's id is needed: nothing to share before it has loaded.
        if (mStoryInfo == null) {
            return;
        }
        // The story must already be loaded for its id to be read. The category value 2 also
        // appears as share_category in buildUrl and in the statistics task.
        GetShareListTask task = new GetShareListTask(2, mStoryInfo.getStory().getId(), 0);
        task.setBeanClass(ShareInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<ShareInfo>>() {
            @Override
            public void onStart() {
                // A progress dialog covers the request; onFinish dismisses it whether the request
                // succeeds or fails.
                showCommonProgreessDialog("请稍后..");
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), "服务器错误，请重试..");
            }

            @Override
            public void onSuccess(String statusCode, List<ShareInfo> result) {
                // Stored before the dialog opens so that buildUrl and shareAction can read the
                // entry for the platform the user picks.
                mShareInfo = result;
                showShareDialog();
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void showShareDialog() {
        final CharSequence items[] = new CharSequence[]{"微信", "朋友圈", "新浪微博"};

        CommonShareDialog dialog = new CommonShareDialog(mContext, new CommonShareDialog.ShareDialogListener() {
            @Override
            public void onDialogButtonClick(int id) {
                // Each button sets mCurrent first, because setShareContent goes straight into
                // buildUrl, which dereferences it. An unknown id does nothing.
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
     * 设置分享内容
     *
     * @param share_type 分享类型
     */
    private void setShareContent(int share_type) {
        // Builds the URL from the platform type and hands it to the overload together with the
        // type.
        setShareContent(buildUrl(share_type), share_type);
    }

    public String tarUrl;
    public int shareType;

    private void setShareContent(String tarUrl, int type) {
        tarUrl = buildUrl(type);
        // Kept in a field because the Weibo path is asynchronous: the short URL callback reads
        // shareType to pick the mShareInfo entry.
        shareType = type;
        switch (type) {
            case TYPE_SHARE_WXCHAT:
                shareAction(tarUrl, shareType, SHARE_MEDIA.WEIXIN);
                break;
            case TYPE_SHARE_WX_CICRCLE:
                shareAction(tarUrl, shareType, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case TYPE_SHARE_WEIBO:
                // Weibo gets a shortened URL first; the share happens only if that request returns
                // a non-empty string, and a failed request ends the flow with no message.
                httpGetShortUrl("YOUR_SINA_APP_KEY", tarUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 获取短链接
     *
     * @param access_token Oauth认证后的返回的token
     * @param tarUrl       被分享的链接
     */
    private void httpGetShortUrl(String access_token, final String tarUrl) {
        // TYPE_OTHER with String.class takes the response body as the short URL itself rather than
        // a JSON object.
        ShortUrlTask task = new ShortUrlTask(access_token, tarUrl);
        task.setBeanClass(String.class, BaseHttpTask.TYPE_OTHER);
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
            public void onSuccess(String statusCode, String result) {
                LoggerUtil.e("shorturl: ", result);
                if (result != null && !TextUtils.isEmpty(result)) {
                    shareAction(result, shareType, SHARE_MEDIA.SINA);
                }
            }
        });
        task.doGet(mContext);
    }

    /**
     * 友盟分享界面的调用
     *
     * @param tarUrl   分享的url
     * @param position 分享列表获取的第几个分享
     */
    private void shareAction(String tarUrl, int position, SHARE_MEDIA type) {
        // Uses the server's share entry when one exists at this position; for example Weibo
        // (position 2) needs at least three entries, otherwise the story's own text and title are
        // used.
        if (mShareInfo != null && mShareInfo.size() > position) {
            UMImage image;
            // Uses the entry's first image when it has one and it is not null, otherwise the app
            // icon.
            if (!mShareInfo.get(position).getImages().isEmpty() && mShareInfo.get(position).getImages().get(0) != null) {
                image = new UMImage(getApplicationContext(), mShareInfo.get(position).getImages().get(0));
            } else {
                image = new UMImage(getApplicationContext(), R.mipmap.app_icon);
            }
            UMShareAPI.get(this).doShare(this, new ShareAction(this).setPlatform(type)
                    .setCallback(shareListener)
                    .withText(mShareInfo.get(position).getContent())
                    .withTitle(mShareInfo.get(position).getTitle() == null ? "" : mShareInfo.get(position).getTitle())
                    .withTargetUrl(tarUrl)
                    .withMedia(image), shareListener);
        } else {
            // The fallback image is the first image of the story's last diary entry.
            UMImage image = new UMImage(getApplicationContext(), mStoryInfo.getDiaries().get(mStoryInfo.getDiaries().size() - 1).getImages().get(0));
            if (type == SHARE_MEDIA.SINA) {
                String shareContent = mStoryInfo.getStory().getText() + tarUrl;
                // Weibo carries the link inside the text, so text plus URL is kept to 140
                // characters. For example, with a 20-character URL and 150 characters of text, the
                // first 120 characters are kept, the URL is appended, and the result is exactly
                // 140.
                if (mStoryInfo.getStory().getText().length() > 140 - tarUrl.length()) {
                    shareContent = mStoryInfo.getStory().getText().substring(0, 140 - tarUrl.length());
                    shareContent = shareContent + tarUrl;
                }
                // For Weibo no separate target URL or title is passed, because the URL is already
                // in the text.
                UMShareAPI.get(this).doShare(this, new ShareAction(this).setPlatform(type)
                        .setCallback(shareListener)
                        .withText(shareContent)
                        .withMedia(image), shareListener);
            } else {
                UMShareAPI.get(this).doShare(this, new ShareAction(this).setPlatform(type)
                        .setCallback(shareListener)
                        .withText(mStoryInfo.getStory().getText())
                        .withTargetUrl(tarUrl)
                        .withTitle(mStoryInfo.getStory().getTitle())
                        .withMedia(image), shareListener);
            }
        }
    }

    /**
     * 根据分享渠道拼接url
     *
     * @param type 分享渠道
     * @return String 分享url
     */
    private String buildUrl(int type) {

        // The base path is the server-provided share URL for this platform when the list has three
        // or more entries, otherwise a fixed default page. Needs mCurrent and mStoryInfo to be
        // non-null, which the dialog flow provides.
        String sharePath;
        if (mShareInfo != null && mShareInfo.size() >= 3) {
            sharePath = mShareInfo.get(type).getShare_url();
        } else {
            sharePath = "https://m.share-site.example/story.html";
        }
        String shareUserId;
        if (TApplication.getInstance().isUserLogin()) {
            shareUserId = TApplication.getInstance().getUserInfo().getId();
        } else {
            shareUserId = DEFAULT_UUID;
        }

        String sign = mCurrent.getName() + mStoryInfo.getStory().getId();
        LoggerUtil.e("md5 sign: ", sign);

        // appendQueryParameter adds to any query already on the base path, so the result has the
        // form base?sp=<platform index>&user_id=<id>&share_category=2&share_id=<story
        // id>&sign=<md5>.
        Uri.Builder ub = Uri.parse(sharePath).buildUpon();
        ub.appendQueryParameter("sp", "" + (mCurrent.getIndex()));
        ub.appendQueryParameter("user_id", shareUserId);
        ub.appendQueryParameter("share_category", "2");
        ub.appendQueryParameter("share_id", mStoryInfo.getStory().getId());
        ub.appendQueryParameter("sign", Md5Util.getMessageDigest(sign.getBytes()));

        LoggerUtil.e("builder url: ", ub.toString());

        return ub.toString();
    }

    /**
     * 分享统计接口
     *
     * @throws NoSuchAlgorithmException
     */
    private void httpShareStatisic() throws NoSuchAlgorithmException {
        // Uses the same user id rule as buildUrl, so the statistics and the share link report the
        // same person. Every callback is empty, so the outcome of the post is ignored.
        String sharePerson;
        if (TApplication.getInstance().isUserLogin()) {
            sharePerson = TApplication.getInstance().getUserInfo().getId();
        } else {
            sharePerson = DEFAULT_UUID;
        }

        ShareAppstatisticTask task = new ShareAppstatisticTask(sharePerson, mCurrent.getIndex(),
                2, mStoryInfo.getStory().getId());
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
            public void onSuccess(String statusCode, String result) {
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * 刷新View显示
     * 内容，赞数，评论，赞列表
     */
    private void refreshView() {
        // Runs each time a StoryInfo arrives, from the cache or the network. The like count is
        // always fetched fresh, so a cached story still shows the current count.
        httpGetStoryUpdateInfo();

        //渲染用户View
        if (!mStoryInfo.isLiked()) {
            mBtnLike.setImageResource(R.mipmap.icon_story_like);
        } else {
            mBtnLike.setImageResource(R.drawable.ic_heart_red);
        }

        httpGetUserPubInfoRequest(mStoryInfo.getStory().getUser_id());
        // An empty or missing entry list leaves the adapter's existing rows in place instead of
        // clearing them.
        if (mStoryInfo.getDiaries() != null && mStoryInfo.getDiaries().size() > 0) {
            adpater.setList(mStoryInfo.getDiaries());
        }
        diaryUserInfoHeader.setTitleHeader(mStoryInfo.getStory().getTitle());

        initBodyParts();
    }

    private void initBodyParts() {
        // Body parts come only from the index item, so a story opened by id alone never gets them.
        if (mIndexStory != null) {
            diaryUserInfoHeader.setBodyParts(mIndexStory.getBody_parts());
        }
    }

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
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, String result) {
                LoggerUtil.e(TAG, result.toString());
                initBodyParts();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Returns null until the story has been read from the cache or the network.
     */
    public StoryInfo getStoryDetail() {

        return mStoryInfo;
    }

    /**
     * 获取更新的故事的更新信息
     */
    private void httpGetStoryUpdateInfo() {
        GetStoryUpdateInfoTask task = new GetStoryUpdateInfoTask(mIndexStory == null ? mStoryId : mIndexStory.getId());
        task.setBeanClass(StoryUpdateInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<StoryUpdateInfo>() {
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
            public void onSuccess(String statusCode, StoryUpdateInfo result) {
                // Both the label and the counter take the server's count.
                mTxtLikeNum.setText(result.getLike_count() + "");
                mlikeNum = result.getLike_count();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * 设置数据，判断缓存中是否有，如果有读缓存，如果没有，重新请求
     */
    private void setData() {
        // The "before" header is filled at once from the index item. The cache key includes the
        // item's update time, so a story updated since it was cached maps to a new key and misses
        // the cache.
        if (mIndexStory != null) {
            beforeAdapterView.refreshView(mIndexStory.getBefore(), mIndexStory.getText());
            mStoryInfo = (StoryInfo) FileUtil.readFile(mContext, "cache_diary_info_" + mIndexStory.getUpdate_at());
        }
        if (mStoryInfo != null) {
            httpRequestGetDiaryCommentsAndLikes(mStoryInfo);
            refreshView();
        } else {
            httpRequestGetDiaryList();
        }
    }

    /**
     * 获取分享的详情
     * 内容，赞数，评论，赞列表
     */
    private void httpRequestGetDiaryList() {

        // Called on a cache miss and on every pull-to-refresh; the cache is bypassed in both
        // cases.
        GetDiaryListTask task = new GetDiaryListTask(mIndexStory == null ? mStoryId : mIndexStory.getId());
        task.setBeanClass(StoryInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<StoryInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String statusCode, String error) {
                // The refresh spinner is stopped on both error and success, so a failed
                // pull-to-refresh does not leave it spinning.
                mSwipFresh.setRefreshing(false);
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, StoryInfo result) {
                mStoryInfo = result;
                LoggerUtil.e(TAG, result.toString());
                mSwipFresh.setRefreshing(false);
                if (mIndexStory != null) {
                    // Written under the same key that setData reads and the like-changed receiver
                    // clears; without an index item the result is not cached.
                    FileUtil.saveFile(mContext, "cache_diary_info_" + mIndexStory.getUpdate_at(), result);
                }
                // The interaction request and refreshView run independently; the interaction data
                // is applied to the adapter whenever it returns.
                httpRequestGetDiaryCommentsAndLikes(result);
                refreshView();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * 根据用户Id获取用户简单数据
     *
     * @param userid 用户Id
     */
    private void httpGetUserPubInfoRequest(String userid) {
        List<String> mlistUserIds = new ArrayList<>();
        mlistUserIds.add(userid);
        GetUserPubInfoTask task = new GetUserPubInfoTask(mlistUserIds);
        task.setBeanClass(UserInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<UserInfo>>() {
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
            public void onSuccess(String statusCode, List<UserInfo> result) {
                refreshUserInfo(result.get(0));
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * 更新用户界面用户数据
     *
     * @param info 用户数据
     */
    @SuppressWarnings("deprecation")
    private void refreshUserInfo(UserInfo info) {
        // Age stays 0 unless a birthday is present and age_public is non-zero.
        int age = 0;
        // 年龄可见性
        if (info.getAttrs().getBirthday() != null && info.getAttrs().getAge_public() != 0) {
            age = DateUtil.getAgeForyyyy_mm_dd(info.getAttrs().getBirthday());
        }

        diaryUserInfoHeader.setName(info.getNickname());
        diaryUserInfoHeader.setHeaderImg(info.getAttrs().getAvatar());
        // Label cases, with age 25: no occupation and the age public gives "25岁"; both gives "25岁
        // | occupation"; an occupation with a private age gives the occupation alone; neither
        // leaves the label unchanged.
        if (TextUtils.isEmpty(info.getAttrs().getOccupation())) {
            if (info.getAttrs().getAge_public() != 0) {
                diaryUserInfoHeader.setmTxtAgeAndWork(age + "岁");
            }
        } else {
            if (info.getAttrs().getAge_public() != 0) {
                diaryUserInfoHeader.setmTxtAgeAndWork(age + "岁" + " | " + info.getAttrs().getOccupation());
            } else {
                diaryUserInfoHeader.setmTxtAgeAndWork(info.getAttrs().getOccupation());
            }
        }
    }

    /**
     * 分享页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK must receive the result of the platform's activity to report the share
        // outcome to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LoggerUtil.e("umeng onActivityResult: ", "" + requestCode);
    }

    /**
     * 获取日记的评论和赞信息
     *
     * @param storyInfo 故事详情
     */
    private void httpRequestGetDiaryCommentsAndLikes(StoryInfo storyInfo) {
        // Ids are collected in diary order; the adapter matches the returned interaction data to
        // its entries.
        ArrayList<String> diaryIds = new ArrayList<>();
        for (DiaryEntity diary : storyInfo.getDiaries()) {
            diaryIds.add(diary.getId());
        }
        GetDiaryInteractInfoTask task = new GetDiaryInteractInfoTask(diaryIds);
        task.setBeanClass(InteractInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<InteractInfo>>() {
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
            public void onSuccess(String statusCode, List<InteractInfo> result) {
                // An empty or null result keeps whatever comment and like data the adapter already
                // has.
                if (result != null && result.size() > 0) {
                    adpater.setCommmentsAndLikes(result);
                }
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * 动画
     */
    @SuppressWarnings("deprecation")
    private void onBtnLikeAnimate() {
        mTxtLikeNum.setText(String.valueOf(mlikeNum), String.valueOf(++mlikeNum));
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mBtnLike,
                "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(mBtnLike, "scaleX",
                0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(mBtnLike, "scaleY",
                0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBtnLike.setImageResource(R.drawable.ic_heart_red);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
    }
}
