/*
 * Shows one goods item's detail page. It reads the goods id and discount flag from the launching
 * intent, builds the toolbar, image slider, price bar, two switch bars and a three-page pager, and
 * then requests the goods detail. When the detail arrives, refreshView fills the views and starts
 * doctor and hospital lookups; the first result of each fills the hospital info bar. mGoods stays
 * null until that response, and the buy and collect buttons do nothing before then. Sharing
 * records the chosen target in mCurrent, builds a signed link, passes it to the Umeng share API
 * and reports a statistic after a successful share.
 */
package com.norriza.yiqimei.ui.activity.goods;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.optimize.CustomForSwitchViewPager;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.FloatTopView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.entity.share.ShareSp;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.CancelCollectGoodsTask;
import com.norriza.yiqimei.http.task.goods.CollectGoodTask;
import com.norriza.yiqimei.http.task.goods.GetGoodsDetailTask;
import com.norriza.yiqimei.http.task.hospital.GetDoctorInfoTask;
import com.norriza.yiqimei.http.task.hospital.GetHospitalInfoTask;
import com.norriza.yiqimei.http.task.login.EasemobLoginTask;
import com.norriza.yiqimei.http.task.other.ShareAppstatisticTask;
import com.norriza.yiqimei.http.task.other.ShortUrlTask;
import com.norriza.yiqimei.prsenter.impl.ease.EasePresenter;
import com.norriza.yiqimei.ui.activity.hospital.HospitalActivity;
import com.norriza.yiqimei.ui.activity.login.BindPhoneActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.Md5Util;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.vcamera.demo.utils.ToastUtils;
import com.norriza.yiqimei.view.component.service.ServiceDetailSwitchBar;
import com.norriza.yiqimei.view.component.service.ServiceHospitalInfoBar;
import com.norriza.yiqimei.view.component.service.ServiceNoticeView;
import com.norriza.yiqimei.view.component.service.ServicePriceBar;
import com.norriza.yiqimei.view.component.service.ServiceProjectDescView;
import com.norriza.yiqimei.view.component.service.ServiceRelativeStoryView;
import com.norriza.yiqimei.view.dialog.CommonShareDialog;
import com.norriza.yiqimei.view.dialog.Effectstype;
import com.norriza.yiqimei.view.widget.NotifyingScrollView;
import com.norriza.yiqimei.view.widget.viewimage.Animations.SliderLayout;
import com.norriza.yiqimei.view.widget.viewimage.SliderTypes.BaseSliderView;
import com.norriza.yiqimei.view.widget.viewimage.SliderTypes.TextSliderView;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the tab listener of both switch bars, so a tab change from either bar arrives at
 * onTabChanged.
 */
public class GoodsDetailActivity extends BaseActivity implements ServiceDetailSwitchBar.OnSwitchBarTabChanged {
    /**
     * Intent extra keys. GOOD_ID is read as a String and GOOD_DISCOUNT as an int.
     */
    public static final String GOOD_ID = "good_id";
    public static final String GOOD_DISCOUNT = "good_discount";

    /**
     * Values carried by the GOOD_DISCOUNT extra. GOOD_NO_DISCOUNT is the default when the extra is
     * absent, and the value is forwarded unchanged to the pay screen.
     */
    public static final int GOOD_HAS_DISCOUNT = 1;
    public static final int GOOD_NO_DISCOUNT = 0;

    private String mGoodId;
    private int mGoodDisCount;
    /**
     * Used as the user_id in the share link and the share statistic whenever no user is logged in.
     */
    private String DEFAULT_UUID = "000000-0000-0000-0000-000000000000";

    private RelativeLayout mRlToolBar;
    private TextView mTxtTitle;
    private ImageView mImgBack;
    private ImageView mImgShare;
    private ImageView mImgCollect;

    private SliderLayout mSliderLayout;
    private ServiceDetailSwitchBar mServiceSwitchBar;
    private CustomForSwitchViewPager mViewPager;
    /**
     * Second switch bar, made visible only while FloatTopView reports its stay state; onTabChanged
     * keeps it on the same tab as mServiceSwitchBar.
     */
    private ServiceDetailSwitchBar mStaySwitchBar;
    private ServicePriceBar mServicePriceBar;
    private ServiceHospitalInfoBar mServiceHospitalInfoBar;
    private RelativeLayout mRlPayOrder;
    private RelativeLayout mRlExpertPhone;
    private NotifyingScrollView mScrollView;
    private FloatTopView mFloatTopView;
    private CommonPagerAdapter pagerAdapter;
    /**
     * Pager pages in a fixed order: project description, notice, related stories. onTabChanged
     * uses the tab id directly as an index into this order.
     */
    private ArrayList<View> listView;
    private ServiceNoticeView serviceNoticeView;
    private ServiceProjectDescView serviceProjectDescView;
    private ServiceRelativeStoryView serviceRelativeStoryView;
    /**
     * The three request tasks are kept in fields so onDestroy can cancel them. Each stays null
     * until its request is created, which for the doctor and hospital tasks happens only after the
     * detail loads.
     */
    private GetGoodsDetailTask getGoodsDetailTask;
    private GetDoctorInfoTask getDoctorInfoTask;
    private GetHospitalInfoTask getHospitalInfoTask;
    private EasePresenter easePresenter;

    /**
     * Null until the detail request succeeds; the click handlers and refreshView check it before
     * use.
     */
    private Goods mGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norriza.yiqimei.R.layout.activity_service_detail);
        // Must run before initView, because initView ends in setData, which sends the request with
        // mGoodId.
        getIntentExtras();
        // Must run before initView, which uses mRlToolBar, mImgShare and mImgCollect.
        initActionBar();
        initView();
    }

    private void getIntentExtras() {
        mGoodId = getIntent().getStringExtra(GOOD_ID);
        // Falls back to GOOD_NO_DISCOUNT (0) when the launching intent carries no discount extra.
        mGoodDisCount = getIntent().getIntExtra(GOOD_DISCOUNT, GOOD_NO_DISCOUNT);
    }

    private void initActionBar() {
        mRlToolBar = (RelativeLayout) findViewById(com.norriza.yiqimei.R.id.tool_bar);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title starts fully transparent; the scroll listener in initView raises its alpha as
        // the page scrolls.
        mTxtTitle.setTextColor(Color.argb(0, 255, 255, 255));
        mImgShare = (ImageView) findViewById(R.id.img_share);
        mImgCollect = (ImageView) findViewById(R.id.img_collect);
    }

    private void initView() {
        easePresenter = new EasePresenter(mContext);
        // The toolbar background starts fully transparent and fades in through onScrollChanged.
        mRlToolBar.getBackground().setAlpha(0);
        mSliderLayout = (SliderLayout) findViewById(com.norriza.yiqimei.R.id.slider);
        mServiceSwitchBar = (ServiceDetailSwitchBar) findViewById(com.norriza.yiqimei.R.id.service_switch_bar);
        mViewPager = (CustomForSwitchViewPager) findViewById(com.norriza.yiqimei.R.id.custom_viewpager);
        mStaySwitchBar = (ServiceDetailSwitchBar) findViewById(com.norriza.yiqimei.R.id.service_stay_switch_bar);
        mServicePriceBar = (ServicePriceBar) findViewById(com.norriza.yiqimei.R.id.service_price_bar);

        mServiceHospitalInfoBar = (ServiceHospitalInfoBar) findViewById(R.id.service_hospital_info);

        mRlPayOrder = (RelativeLayout) findViewById(com.norriza.yiqimei.R.id.rl_pay_order);
        mRlExpertPhone = (RelativeLayout) findViewById(R.id.rl_expert_phone);

        mRlPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to buy until the detail has loaded.
                if (mGoods == null) {
                    return;
                }
                // A logged-in user with a non-empty mobile number goes to checkout. A logged-in
                // user without one is sent to BindPhoneActivity, and anyone not logged in is sent
                // to LoginActivity.
                if (TApplication.getInstance().isUserLogin()) {
                    if (TApplication.getInstance().getUserInfo().getMobile() != null && !TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getMobile())) {
                        onBtnPayOrder();
                    } else {
                        ActivityUtil.next(GoodsDetailActivity.this, BindPhoneActivity.class);
                    }
                }else{
                    ActivityUtil.next(GoodsDetailActivity.this, LoginActivity.class);
                }
            }
        });
        mImgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to collect until the detail has loaded.
                if (mGoods == null) {
                    return;
                }
                if (TApplication.getInstance().isUserLogin()) {
                    // Only a collected value of exactly 1 counts as collected. Any other value
                    // makes the tap collect, while 1 makes it cancel.
                    if (mGoods.getCollected() != 1) {
                        onBtnCollect();
                    } else {
                        httpCancelCollectGoods();
                    }
                }else{
                    ActivityUtil.next(GoodsDetailActivity.this, LoginActivity.class);
                }
            }
        });
        mScrollView = (NotifyingScrollView) findViewById(com.norriza.yiqimei.R.id.scroll_view);
        mScrollView.setZoomView(mSliderLayout);
        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (mSliderLayout != null) {
                    if (t >= 0) {
                        int lHeight = mSliderLayout.getHeight();
                        // While the scroll offset is within the slider's height, the toolbar alpha
                        // scales linearly from 0 to 255.
                        if (t <= lHeight) {
                            // Worked example: with a slider 600 px tall and t = 300, the result is
                            // 300/600*255 = 127.5, which truncates to 127, so the toolbar is about
                            // half opaque.
                            int a = (int) ((new Float(t) / new Float(lHeight)) * 255);
                            mRlToolBar.getBackground().setAlpha(a);
                            mTxtTitle.setTextColor(Color.argb(a, 0, 0, 0));
                            mImgShare.setImageResource(R.drawable.icon_share_white);
                            mImgBack.setImageResource(R.drawable.icon_back_white);
                        } else {
                            // Once the slider has scrolled fully past, the toolbar is fully opaque
                            // and switches to the dark title colour and dark icons.
                            mRlToolBar.getBackground().setAlpha(255);
                            mTxtTitle.setTextColor(getResources().getColor(R.color.txt_comment_color));
                            mImgShare.setImageResource(R.drawable.icon_share);
                            mImgBack.setImageResource(R.mipmap.icon_arraw_left);
                        }
                    }
                }
            }
        });
        mFloatTopView = (FloatTopView) findViewById(R.id.float_top_view);
        ViewTreeObserver vto = mRlToolBar.getViewTreeObserver();

        // Waits for the first layout so the toolbar's measured height is known. The listener then
        // removes itself, so setmAddHeight runs only once. removeOnGlobalLayoutListener needs API
        // 16, hence the TargetApi annotation.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                mFloatTopView.setmAddHeight(mRlToolBar.getMeasuredHeight());
                mRlToolBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // FloatTopView watches mServiceSwitchBar inside the scroll view and toggles the duplicate
        // mStaySwitchBar through these callbacks.
        mFloatTopView.setStayView(mServiceSwitchBar, mScrollView, new FloatTopView.StayViewListener() {
            @Override
            public void onStayViewShow() {
                mStaySwitchBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStayViewGone() {
                mStaySwitchBar.setVisibility(View.GONE);
            }
        });
        mServiceSwitchBar.setOnSwitchBarTabChanged(this);
        mStaySwitchBar.setOnSwitchBarTabChanged(this);
        // With the pager locked, onTabChanged's setCurrentItem calls drive page changes.
        mViewPager.setLocked(true);
        listView = new ArrayList<>();
        serviceProjectDescView = new ServiceProjectDescView(this);
        serviceNoticeView = new ServiceNoticeView(this);
        serviceRelativeStoryView = new ServiceRelativeStoryView(this);
        listView.add(serviceProjectDescView);
        listView.add(serviceNoticeView);
        listView.add(serviceRelativeStoryView);
        pagerAdapter = new CommonPagerAdapter();
        // Called last, because refreshView, which runs on success, uses the pager views and
        // adapter created above.
        setData();
    }

    /**
     * Updates the icon, the collected flag and the success toast before the request is sent. The
     * request sends the loaded goods' id, and on error only the server message is shown as a
     * toast.
     */
    private void httpCancelCollectGoods() {
        mImgCollect.setImageResource(R.drawable.icon_collect_default_gray);
        mGoods.setCollected(0);
        ToastUtil.showMessage(TApplication.getInstance(), "取消收藏成功");
        CancelCollectGoodsTask task = new CancelCollectGoodsTask(mGoods.getId());
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, String result) {

            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Marks the item as collected in the UI first, then posts with mGoodId from the intent. On
     * error only the server message is shown as a toast.
     */
    private void onBtnCollect() {
        ToastUtil.showMessage(TApplication.getInstance(), "收藏成功");
        mGoods.setCollected(1);
        mImgCollect.setImageResource(R.drawable.collect_selected);
        CollectGoodTask task = new CollectGoodTask(mGoodId);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, String result) {

            }
        });
        task.doPostWithJSON(mContext);
    }

    private void setData() {
        httpGetGoodsDetail();
    }

    private void httpGetGoodsDetail() {
        getGoodsDetailTask = new GetGoodsDetailTask(mGoodId);
        // TYPE_OBJ makes the task parse the response as a single Goods object. A failed request is
        // ignored, so the page stays unfilled and mGoods stays null.
        getGoodsDetailTask.setBeanClass(Goods.class, BaseHttpTask.TYPE_OBJ);
        getGoodsDetailTask.setCallBack(new RequestCallback<Goods>() {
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
            public void onSuccess(String statusCode, Goods result) {
                mGoods = result;
                refreshView();
            }
        });
        getGoodsDetailTask.doPostWithJSON(mContext);
    }

    private void refreshView() {
        if (mGoods != null) {
            setSerivceImages();
            mServicePriceBar.setPriceInfo(mGoods);
            serviceProjectDescView.setProjectDescData(mGoods.getDetail_pic());
            serviceNoticeView.setNoticeData(mGoods.getNotes());
            mTxtTitle.setText(mGoods.getTitle());
            mRlExpertPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnConsult();
                }
            });
            // The adapter is attached only here, so the pager has no pages until the detail has
            // loaded.
            pagerAdapter.setViewList(listView);
            mViewPager.setAdapter(pagerAdapter);
            // The stories tab is shown on both switch bars only when the goods lists at least one
            // story id. Otherwise the stories view is never given data.
            if (mGoods.getStory_ids().size() > 0) {
                mServiceSwitchBar.setStoryVisible(true);
                mStaySwitchBar.setStoryVisible(true);
                serviceRelativeStoryView.setData(mGoods.getStory_ids());
            } else {
                mServiceSwitchBar.setStoryVisible(false);
                mStaySwitchBar.setStoryVisible(false);
            }
            if (mGoods.getCollected() != 1) {
                mImgCollect.setImageResource(R.drawable.icon_collect_default_gray);
            } else {
                mImgCollect.setImageResource(R.drawable.collect_selected);
            }
            //分享
            mImgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog();
                }
            });
            // Both lookups start only after mGoods is set, because they read its doctor and
            // hospital id lists.
            httpGetDoctorInfoRequest();
            httpGetHospitalInfoRequest();
        }
    }

    private void onBtnConsult() {
        if (TApplication.getInstance().isUserLogin()) {
            // If the chat client is already logged in, the presenter takes over directly.
            // Otherwise chat credentials are fetched from the server first.
            if (EMChat.getInstance().isLoggedIn()) {
                easePresenter.hasLogin();
            } else {
                EasemobLoginTask task = new EasemobLoginTask();
                task.setCallBack(new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                        // A progress dialog covers the credential request from start to finish.
                        showCommonProgreessDialog("请稍后...");
                    }

                    @Override
                    public void onFinish() {
                        dismissCommonProgressDialog();
                    }

                    @Override
                    public void onError(String statusCode, String error) {
                        ToastUtils.showToast(error);
                    }

                    @Override
                    public void onSuccess(String statusCode, String result) {
                        // The response is expected to be a JSON object holding "id" and
                        // "password", which are passed straight to the chat server login.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String user_id = jsonObject.getString("id");
                        String password = jsonObject.getString("password");
                        easePresenter.loginHuanxinServer(user_id, password);
                    }
                });
                task.doPostWithJSON(mContext);
            }
        }else{
            ActivityUtil.next(this, LoginActivity.class);
        }
    }

    /**
     * Share target codes. setShareContent maps each one to a share medium.
     */
    private static final int TYPE_SHARE_WXCHAT = 0;
    private static final int TYPE_SHARE_WX_CICRCLE = 1;
    private static final int TYPE_SHARE_WEIBO = 2;

    /**
     * The share target chosen in the dialog. buildUrl and httpShareStatisic both read it, so it is
     * assigned before setShareContent runs.
     */
    private ShareSp mCurrent;

    private void showShareDialog() {
        new CommonShareDialog(mContext, new CommonShareDialog.ShareDialogListener() {
            final CharSequence[] items = {"微信", "朋友圈", "新浪微博"};

            @Override
            public void onDialogButtonClick(int id) {
                // Each button sets mCurrent first and then starts the share, because link building
                // reads mCurrent.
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
        }).withDuration(500).withEffect(Effectstype.Slidetop).show();
    }

    /**
     * Builds the link for the chosen target, then passes it on with the target code.
     */
    private void setShareContent(int share_type) {
        String tarUrl = buildUrl(share_type);
        setShareContent(tarUrl, share_type);
    }

    /**
     * Stored here because the short-URL callback reads it after the request returns, when
     * share_type is no longer in scope.
     */
    public int shareType;

    private void setShareContent(String tarUrl, int share_type) {
        // Rebuilds the signed link from mCurrent and the loaded goods.
        String tar = buildUrl(share_type);
        shareType = share_type;
        switch (share_type) {
            case TYPE_SHARE_WXCHAT:
                shareAction(tar, shareType, SHARE_MEDIA.WEIXIN);
                break;
            case TYPE_SHARE_WX_CICRCLE:
                shareAction(tar, shareType, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case TYPE_SHARE_WEIBO:
                // For the SINA target the link is shortened first; shareAction runs only from the
                // short-URL callback.
                httpGetShortUrl("YOUR_WEIBO_APP_KEY", tar);
                break;
        }
    }

    private void httpGetShortUrl(String access_token, String tarUrl) {
        ShortUrlTask task = new ShortUrlTask(access_token, tarUrl);
        // TYPE_OTHER delivers the raw response body as a String.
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
                // Shares only when a non-empty short URL came back. If the request fails, nothing
                // is shared.
                if (result != null && !TextUtils.isEmpty(result)) {
                    shareAction(result, shareType, SHARE_MEDIA.SINA);
                }
            }
        });
        task.doGet(mContext);
    }

    /**
     * Resolves the user id the same way buildUrl does, then reports the share with mCurrent's
     * index and the goods id.
     */
    private void httpShareStatisic() throws NoSuchAlgorithmException {
        String user_id = null;
        if (TApplication.getInstance().isUserLogin()) {
            user_id = TApplication.getInstance().getUserInfo().getId();
        } else {
            user_id = DEFAULT_UUID;
        }
        // Reads mCurrent and mGoods, so it is valid only after a share has been started from this
        // screen.
        ShareAppstatisticTask task = new ShareAppstatisticTask(user_id, mCurrent.getIndex(), 2, mGoods.getId());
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

    private void shareAction(String tarUrl, final int type, SHARE_MEDIA umShareMedia) {
        UMImage umImage = null;
        // Uses the first product picture when the list is non-empty and its first entry is
        // non-null; otherwise it falls back to the app icon.
        if (mGoods.getProduct_pic().size() > 0 && mGoods.getProduct_pic().get(0) != null) {
            umImage = new UMImage(getApplicationContext(), mGoods.getProduct_pic().get(0));
        } else {
            umImage = new UMImage(getApplicationContext(), R.mipmap.app_icon);
        }
        // For the SINA target the link is embedded in the text, and title plus link are capped at
        // 140 characters.
        if (umShareMedia == SHARE_MEDIA.SINA) {
            String title = mGoods.getTitle() + tarUrl;
            // Worked example: with a 40-character link and a 120-character title, 120 > 100, so
            // the title is cut to 100 characters and the text becomes exactly 140 characters.
            if (mGoods.getTitle().length() > 140 - tarUrl.length()) {
                title = mGoods.getTitle().substring(0, 140 - tarUrl.length());
                title = title + tarUrl;
            }
            UMShareAPI.get(this).doShare(this, new ShareAction(this)
                    .setPlatform(umShareMedia)
                    .setCallback(shareListener)
                    .withText(title)
                    .withMedia(umImage), shareListener);
        } else {
            // For the other targets the link goes in as the target URL, and the goods title is
            // used as both the text and the title.
            UMShareAPI.get(this).doShare(this, new ShareAction(this)
                    .setPlatform(umShareMedia)
                    .setCallback(shareListener)
                    .withText(mGoods.getTitle())
                    .withTargetUrl(tarUrl)
                    .withTitle(mGoods.getTitle())
                    .withMedia(umImage), shareListener);
        }
    }

    /**
     * Shared by both share branches. Only a successful share reports the statistic; errors and
     * cancels are just logged.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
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
     * Returns the share link with these query parameters: sp (mCurrent's index), user_id,
     * share_category, share_id (the goods id) and sign.
     */
    private String buildUrl(int share_type) {
        //分享链接
        String url = "https://m.shop.example/goods_info.html";
        //用户id——用户登录——user_id，用户未登录时user_id取值为"000000-0000-0000-0000-000000000000"
        String user_id = null;
        if (TApplication.getInstance().isUserLogin()) {
            user_id = TApplication.getInstance().getUserInfo().getId();
        } else {
            user_id = DEFAULT_UUID;
        }
        //分享内容类型——share_category，分享内容id——share_id
        //sign=md5(n+id)
        String md5_params = mCurrent.getName() + mGoods.getId();
        LoggerUtil.e("md5 sign: ", md5_params);
        // Uri.Builder encodes each appended parameter value, so ids with reserved characters still
        // produce a valid query string.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("sp", mCurrent.getIndex() + "");
        builder.appendQueryParameter("user_id", user_id);
        builder.appendQueryParameter("share_category", "3");
        builder.appendQueryParameter("share_id", mGoods.getId());
        builder.appendQueryParameter("sign", Md5Util.getMessageDigest(md5_params.getBytes()));
        LoggerUtil.e("builder url: ", builder.toString());
        return builder.toString();
    }

    private void setSerivceImages() {
        // Each product picture URL becomes one slide, and the URL is also stored under "extra" in
        // that slide's bundle. With an empty list no slide is added, but the slider is still
        // configured.
        List<String> mUrlList = mGoods.getProduct_pic();
        for (String url : mUrlList) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                        }
                    });
            textSliderView.image(url);
            textSliderView.getBundle().putString("extra", url);
            mSliderLayout.addSlider(textSliderView);
        }
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setRadius(false);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
    }

    private void onBtnPayOrder() {
        // Passes the full goods object, the discount flag from the intent and the goods' purchase
        // limit to SelectPayCateGoryActivity under these keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("good_info", mGoods);
        bundle.putInt("good_discount", mGoodDisCount);
        bundle.putInt("limit_count", mGoods.getLimit_count());
        ActivityUtil.next(this, SelectPayCateGoryActivity.class, bundle);
    }

    @Override
    public void onTabChanged(int tabId) {
        // Both bars are set so that whichever one is visible shows the same tab. The tab id then
        // selects the pager page, and the pager height is refreshed for that page.
        mServiceSwitchBar.setTabChecked(tabId);
        mStaySwitchBar.setTabChecked(tabId);
        mViewPager.setCurrentItem(tabId);
        mViewPager.refreshChildHeight(tabId);
    }

    private void httpGetDoctorInfoRequest() {

        // The ids are copied, so Tools.removeDuplicateWithOrder and the request work on a new list
        // rather than on the list held by mGoods.
        ArrayList<String> doctor_ids = new ArrayList<>();
        for (String info : mGoods.getDoctor_ids()) {
            doctor_ids.add(info);
        }
        Tools.removeDuplicateWithOrder(doctor_ids);
        getDoctorInfoTask = new GetDoctorInfoTask(doctor_ids);
        getDoctorInfoTask.setBeanClass(Doctor.class, BaseHttpTask.TYPE_ARRAY);
        getDoctorInfoTask.setCallBack(new RequestCallback<List<Doctor>>() {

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
            public void onSuccess(String statusCode, List<Doctor> result) {
                // Only the first doctor returned is shown; an empty or null result leaves the info
                // bar unchanged.
                if (result != null && result.size() > 0) {
                    mServiceHospitalInfoBar.setDoctorInfo(result.get(0));
                }
            }
        });
        getDoctorInfoTask.doPostWithJSON(mContext);
    }

    private void httpGetHospitalInfoRequest() {
        ArrayList<String> hospital_ids = new ArrayList<>();
        for (String info : mGoods.getHospital_ids()) {
            hospital_ids.add(info);
        }
        Tools.removeDuplicateWithOrder(hospital_ids);
        getHospitalInfoTask = new GetHospitalInfoTask(hospital_ids);
        getHospitalInfoTask.setBeanClass(HospitalInfo.class, BaseHttpTask.TYPE_ARRAY);
        getHospitalInfoTask.setCallBack(new RequestCallback<List<HospitalInfo>>() {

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
            public void onSuccess(String statusCode, final List<HospitalInfo> result) {
                // Only the first hospital is shown, and tapping the info bar opens
                // HospitalActivity with that hospital's id.
                if (result != null && result.size() > 0) {
                    mServiceHospitalInfoBar.setHospitalInfo(result.get(0));
                    mServiceHospitalInfoBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // result is declared final so this listener can read it when the bar
                            // is tapped.
                            bundle.putString("hospital_id", result.get(0).getId());
                            ActivityUtil.next(GoodsDetailActivity.this, HospitalActivity.class, bundle);
                        }
                    });
                }
            }
        });
        getHospitalInfoTask.doPostWithJSON(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any detail, doctor or hospital request still running, so their callbacks do not
        // update a destroyed screen.
        cancelHttpRequest();
        // Asks the project description view to release its detail images as the screen is torn
        // down.
        serviceProjectDescView.releaseServiceDetailBitmap();
    }

    private void cancelHttpRequest() {
        // Each task is null-checked, because the doctor and hospital tasks exist only if the
        // detail request succeeded.
        if (getGoodsDetailTask != null) {
            getGoodsDetailTask.cancelTask(mContext);
        }
        if (getDoctorInfoTask != null) {
            getDoctorInfoTask.cancelTask(mContext);
        }
        if (getHospitalInfoTask != null) {
            getHospitalInfoTask.cancelTask(mContext);
        }
    }
}
