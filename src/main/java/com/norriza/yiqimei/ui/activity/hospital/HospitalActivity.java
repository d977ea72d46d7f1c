/*
 * Shows one hospital's profile, filled from a single network request keyed by the hospital id
 * passed in the intent. A scroll listener fades the toolbar in as the header scrolls away. Two
 * copies of a switch bar, one inline and one pinned by FloatTopView, are kept in sync and drive a
 * three-page view pager. When the response arrives, refreshView fills the scores, name, blurred
 * header background and the specials grid, then builds the three pages. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, hides the third tab on both bars
 * when a "no_releative_story" action arrives.
 */
package com.norriza.yiqimei.ui.activity.hospital;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.optimize.CustomForSwitchViewPager;
import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.FloatTopView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.hospital.GetHospitalInfoTask;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.ImageUtil;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.SchemeDetailAdapter;
import com.norriza.yiqimei.view.component.hospital.HospitalIndexView;
import com.norriza.yiqimei.view.component.hospital.HospitalProductView;
import com.norriza.yiqimei.view.component.hospital.HospitalRelativeStoryView;
import com.norriza.yiqimei.view.component.user.HospitalSwitchBar;
import com.norriza.yiqimei.view.widget.NotifyingScrollView;

import java.util.ArrayList;
import java.util.List;

public class HospitalActivity extends BaseActivity implements HospitalSwitchBar.OnSwitchBarTabChanged {
    SchemeDetailAdapter adapter;
    CommonPagerAdapter pagerAdapter;

    Toolbar mToolBar;
    TextView mTxtTitle;
    // 当前选中哪项
    private int currentTab;
    private HospitalSwitchBar mSwitchBar;
    /**
     * Pinned copy of mSwitchBar; FloatTopView shows it when the inline bar scrolls out of view and
     * hides it again when the inline bar returns.
     */
    private HospitalSwitchBar mStaySwitchBar;

    private NotifyingScrollView mScrollView;
    private CustomForSwitchViewPager mCustomViewPager;
    private HospitalIndexView hospitalIndexView;
    private GridViewForScrollView mGridViewHospitalDetail;
    private RelativeLayout mRlHospital;
    private TextView mTxtName;
    private TextView mTxtPostOperationScore;
    private TextView mTxtAttitudeScore;
    private TextView mTxtEnvironment;
    private TextView mTxtAttitude;
    private TextView mTxtComment;
    private RatingBar mRatingBar;
    private ImageView mImgHeader;
    private String mHospitalId;
    private GetHospitalInfoTask getHospitalInfoTask;
    public static final String HOSPITAL_ID = "hospital_id";
    private FloatTopView mFloatTopView;
    private DataLoadingView mDataLoadingView;
    
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance.
     */
    private BroadcastReceiver mReceiver;
    
    public HospitalActivity() {

    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);
        getIntentExtras();
        initActionBar();
        // Registered before initView assigns the switch bars, so the receiver relies on no
        // matching broadcast arriving until onCreate has finished.
        registerStoryReceiver();
        initView();
    }
    
    private void registerStoryReceiver() {
        //注册广播接收
        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context,
                    Intent intent) {
                // 接收到没有相关故事的广播
                if (intent.getAction().equals(
                        "no_releative_story")) {
                    // Both bars must hide the tab, or the pinned bar would still show it while
                    // scrolled.
                    mSwitchBar.setTabGone(HospitalSwitchBar.TAB_2);    
                    mStaySwitchBar.setTabGone(HospitalSwitchBar.TAB_2);
                }    
            }
        };
        IntentFilter filter = new IntentFilter("no_releative_story");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }
    
    protected void onDestroy() {
        super.onDestroy();
        //反注册广播接收
       LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    private void getIntentExtras() {
        mHospitalId = getIntent().getStringExtra(HOSPITAL_ID);
    }

    private void initActionBar() {
        mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar starts fully transparent; the scroll listener in initView raises its alpha
        // as the user scrolls.
        mToolBar.setAlpha(0);
    }

    private void initView() {
        mRlHospital = (RelativeLayout) findViewById(R.id.rl_hospital_bg);
        mTxtName = (TextView) findViewById(R.id.txt_name);
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
        mTxtPostOperationScore = (TextView) findViewById(R.id.txt_postoperation_score);
        mTxtAttitudeScore = (TextView) findViewById(R.id.txt_attitude_score);
        mTxtEnvironment = (TextView) findViewById(R.id.txt_environment_score);
        mTxtAttitude = (TextView) findViewById(R.id.txt_attudie);
        mTxtComment = (TextView) findViewById(R.id.txt_comment);
        mRatingBar = (RatingBar) findViewById(R.id.rating_bar_doctor);
        mImgHeader = (ImageView) findViewById(R.id.img_header);
        
        mScrollView = (NotifyingScrollView) findViewById(R.id.scroll_view);
        // 视差布局
        mScrollView.setZoomView(mRlHospital);
        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Alpha follows how far the header has scrolled: with a header 400 px tall and t =
                // 200, progress = 0.5 × 255 = 127, so the toolbar alpha is about 0.5 and the title
                // is black at alpha 127. Once t passes the header height, the toolbar is opaque
                // and the title takes the comment color.
                if (mRlHospital != null && t >= 0) {
                    int lHeight = mRlHospital.getHeight();
                    if (t <= lHeight) {
                        int progress = (int) ((new Float(t) / new Float(lHeight)) * 255);
                        mToolBar.setAlpha(progress / 255.0F);
                        mTxtTitle.setTextColor(Color.argb(progress, 0, 0, 0));
                    } else {
                        mToolBar.setAlpha(1.0F);
                        mTxtTitle.setTextColor(getResources().getColor(R.color.txt_comment_color));
                    }
                }
            }
        });

        mCustomViewPager = (CustomForSwitchViewPager) findViewById(R.id.custom_viewpager);
        // The pager is locked; pages change through onTabChanaged, which both switch bars call.
        mCustomViewPager.setLocked(true);
        mGridViewHospitalDetail = (GridViewForScrollView) findViewById(R.id.grid_hospital_detail);
        mSwitchBar = (HospitalSwitchBar) findViewById(R.id.hospital_switch_bar);

        pagerAdapter = new CommonPagerAdapter();
        mSwitchBar.setOnSwitchBarTabChanged(this);
        mFloatTopView = (FloatTopView) findViewById(R.id.float_top_view);
        mStaySwitchBar = (HospitalSwitchBar) findViewById(R.id.hospital_stay_switch_bar);
        mStaySwitchBar.setOnSwitchBarTabChanged(this);
        
        ViewTreeObserver vto = mToolBar.getViewTreeObserver();
        // Runs once: after the first layout pass it hands the toolbar's measured height to
        // FloatTopView as an extra offset, then removes itself. The @TargetApi(16) is there
        // because removeOnGlobalLayoutListener needs API 16.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                mFloatTopView.setmAddHeight(mToolBar.getMeasuredHeight());
                mToolBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // FloatTopView watches mSwitchBar inside mScrollView and reports when it should stay
        // pinned; the callbacks only toggle the visibility of the pinned copy.
        mFloatTopView.setStayView(mSwitchBar, mScrollView, new FloatTopView.StayViewListener() {

            @Override
            public void onStayViewShow() {
                mStaySwitchBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStayViewGone() {
                mStaySwitchBar.setVisibility(View.GONE);
            }
        });
        httpGetHospitalInfoRequest();
        // The adapter is attached right away, but its list is only filled later in refreshView,
        // once the request succeeds.
        setData();

    }

    private void setData() {
        adapter = new SchemeDetailAdapter(this);
        mGridViewHospitalDetail.setAdapter(adapter);
    }

    /**
     * Either bar can report a tab change, so both are set checked to stay in sync. The tab id is
     * used directly as the pager index, so tab order must match the page order built in
     * refreshView (index, products, stories).
     */
    public void onTabChanaged(int tabId) {
        currentTab = tabId;
        mSwitchBar.setTabChecked(tabId);
        mStaySwitchBar.setTabChecked(tabId);
        mCustomViewPager.setCurrentItem(tabId);
        mCustomViewPager.refreshChildHeight(tabId);
    }

    private void httpGetHospitalInfoRequest() {
        // The request takes a list of ids; here it holds just the single intent id, so removing
        // duplicates leaves it unchanged.
        ArrayList<String> hospital_ids = new ArrayList<String>();
        hospital_ids.add(mHospitalId);
        Tools.removeDuplicateWithOrder(hospital_ids);
        getHospitalInfoTask = new GetHospitalInfoTask(hospital_ids);
        // The response is parsed as an array of HospitalInfo; only the first element is shown.
        getHospitalInfoTask.setBeanClass(HospitalInfo.class, BaseHttpTask.TYPE_ARRAY);
        getHospitalInfoTask.setCallBack(new RequestCallback<List<HospitalInfo>>() {

            @Override
            public void onStart() {
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {
                mDataLoadingView.showDataLoadSuccess();
            }

            @Override
            public void onError(String statusCode, String error) {
                mDataLoadingView.showDataLoadFailed(error);
            }

            @Override
            public void onSuccess(String statusCode, List<HospitalInfo> result) {
                // A null or empty result returns without touching any view, so the placeholders
                // stay as they are.
                if (result == null || result.size() <= 0) {
                    return;
                }
                refreshView(result.get(0));
            }
        });
        getHospitalInfoTask.doPostWithJSON(mContext);
    }

    private void refreshView(HospitalInfo hospitalInfo) {

        mTxtPostOperationScore.setText("术后效果" + String.valueOf(hospitalInfo.getPostoperation_score()));
        mTxtAttitudeScore.setText("医生态度" + String.valueOf(hospitalInfo.getAttitude_score()));
        mTxtEnvironment.setText("医院环境" + String.valueOf(hospitalInfo.getEnvironment_score()));

        mTxtTitle.setText(hospitalInfo.getName());
        mTxtName.setText(hospitalInfo.getName());
        mTxtComment.setText("共" + hospitalInfo.getReserved_count() + "人评价");
        mTxtAttitude.setText(hospitalInfo.getProperties());
        mRatingBar.setRating(hospitalInfo.getScores());
        
        // On failure the header image falls back to bg_default. On success the loaded bitmap is
        // box-blurred and set as the background of the header layout behind it.
        ImageLoader.getInstance().displayImage(hospitalInfo.getImage(), mImgHeader, ImageLoaderUtil.getNotShowDisplayImageOptions(),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mImgHeader.setImageResource(R.drawable.bg_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // 磨砂背景
                            Drawable bd = ImageUtil.BoxBlurFilter(bitmap);
                            mRlHospital.setBackgroundDrawable(bd);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        
        adapter.setList(hospitalInfo.getSpecials());

        // Pages are created anew on each refresh and put into the same shared pager adapter; their
        // order fixes which tab id shows which page.
        hospitalIndexView = new HospitalIndexView(this);
        HospitalProductView hospitalProductView = new HospitalProductView(this);
        HospitalRelativeStoryView hospitalRelativeStoryView = new HospitalRelativeStoryView(this);

        ArrayList<View> listview = new ArrayList<View>();
        listview.add(hospitalIndexView);
        listview.add(hospitalProductView);
        listview.add(hospitalRelativeStoryView);

        pagerAdapter.setViewList(listview);
        mCustomViewPager.setAdapter(pagerAdapter);

        // Each page receives its data after the adapter is set; the story page gets only the
        // hospital id, the other two get the whole HospitalInfo.
        hospitalIndexView.setData(hospitalInfo);
        hospitalRelativeStoryView.setData(hospitalInfo.getId());
        hospitalProductView.setData(hospitalInfo);

    }
}
