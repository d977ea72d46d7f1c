/*
 * Shows a recommender's profile header above a two-page pager, with a RecommendUpdateListView at
 * page 0 and a RecommendProductListView at page 1. Both pages are built with this activity as
 * their context. The recommender's id, name and avatar URL arrive as intent extras under the three
 * public keys. onCreate reads them before initView because setData passes the name and URL to the
 * header. A tab change on the visible switch bar is mirrored onto the hidden one and turns the
 * pager to the page whose index equals the tab id.
 */
package com.norriza.yiqimei.ui.activity.confidant;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.widget.FloatTopView;
import com.framework.app.component.widget.HackyViewPager;
import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.adapter.HoneyCircleListAdapter;
import com.norriza.yiqimei.view.component.user.HoneyCircleSwitchBar;
import com.norriza.yiqimei.view.component.user.RecommendProductListView;
import com.norriza.yiqimei.view.component.user.RecommendUpdateListView;
import com.norriza.yiqimei.view.component.user.RecommendUserHeader;

import java.util.ArrayList;

public class RecommendUserActivity extends BaseActivity implements HoneyCircleSwitchBar.OnSwitchBarTabChanged{
    
    /**
     * These are the intent extra keys a launching screen must use; any missing extra leaves the
     * matching field null.
     */
    public static final String RECOMMEND_ID = "recommend_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_HEADER = "user_header";
    
    private HoneyCircleSwitchBar mHoneySwitchBar;
    private HoneyCircleSwitchBar mHoneyHideSwitchBar;
    private HackyViewPager mCustomViewPager;
    private ScrollView mScrollView;
    private XListView mHoneyList;
    private FloatTopView mFloatTopView;
    private HoneyCircleListAdapter adapter;
    private ArrayList mUpdatelist;
    private int currentTab;
    private boolean toggle;
    private RecommendUserHeader mRecommendUserHeader;
    
    private String mImgUrl;
    private String mRecommendId;
    private String mRecommendName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        initActionBar();
        // Must run before initView, because setData reads mImgUrl and mRecommendName.
        getIntentExtras();
        initView();
    }

    private void getIntentExtras() {
        mImgUrl = getIntent().getStringExtra(USER_HEADER);
        mRecommendId = getIntent().getStringExtra(RECOMMEND_ID);
        mRecommendName = getIntent().getStringExtra(USER_NAME);
    }
    
    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("我的推荐人");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RecommendUserActivity.this.finish();
            }
        });
    }
    
    private void initView() {
        mHoneySwitchBar = (HoneyCircleSwitchBar) findViewById(R.id.honey_switch_bar);
        mHoneyHideSwitchBar = (HoneyCircleSwitchBar) findViewById(R.id.honey_hide_switch_bar);
        // Only the visible bar reports tab changes; the hidden bar is set only from onTabChanaged,
        // which keeps the two bars on the same tab.
        mHoneySwitchBar.setOnSwitchBarTabChanged(this);
        mCustomViewPager = (HackyViewPager) findViewById(R.id.custom_viewpager);
        // The pager is locked, and in this class pages change only through setCurrentItem calls.
        mCustomViewPager.setLocked(true);
        mRecommendUserHeader = (RecommendUserHeader) findViewById(R.id.recommend_user_header);
        setData();
    }
    
    private void refreshProductView() {
        toggle = true;
        // Index 1 is the product list, following the order in which setData adds the views.
        mCustomViewPager.setCurrentItem(1);
    }

    private void refreshUpdateView(int tabId) {
        toggle = true;
        // tabId is used directly as the page index, so tab ids must be 0 for updates or 1 for
        // products; any other value names no page.
        mCustomViewPager.setCurrentItem(tabId);
    }

    private void setData() {
        mRecommendUserHeader.setmImgHeaderAndName(mImgUrl, mRecommendName);
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();
        RecommendUpdateListView updateListView = new RecommendUpdateListView(this);
        RecommendProductListView productListView = new RecommendProductListView(this);
        ArrayList<View> listview = new ArrayList<View>();
        // The order of these adds fixes the page indices: updates at 0 and products at 1.
        listview.add(updateListView);
        listview.add(productListView);
        pagerAdapter.setViewList(listview);
        mCustomViewPager.setAdapter(pagerAdapter);
    }
    
    /**
     * Returns the recommender id read from the intent, or null if the launcher omitted
     * RECOMMEND_ID.
     */
    public String getRecommedId() {
        return mRecommendId;
    }
    
    @Override
    public void onTabChanaged(int tabId) {
        currentTab = tabId;
        // The hidden bar is updated before the page switch so both bars show the tab that matches
        // the page about to be displayed.
        mHoneyHideSwitchBar.setTabChecked(tabId);
        refreshUpdateView(tabId);
    }
}
