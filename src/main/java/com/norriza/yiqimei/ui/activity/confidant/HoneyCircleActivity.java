/*
 * Shows one friend's detail page: a header with the avatar and name passed in the intent, and a
 * locked pager with an updates list and a products list. onCreate reads the id, name and avatar
 * extras, then initView finds the views and setData builds the pager. Page changes come only from
 * the visible switch bar, because swiping is locked. onTabChanaged copies the chosen tab to the
 * second bar and moves the pager to the same index. getHoneyId returns the id from the intent.
 */
package com.norriza.yiqimei.ui.activity.confidant;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.norriza.yiqimei.view.component.user.HoneyCircleUserHeader;
import com.norriza.yiqimei.view.component.user.HoneyProductListView;
import com.norriza.yiqimei.view.component.user.HoneyUpdateListView;

import java.util.ArrayList;

/**
 * 密友详情界面，包含动态列表和项目列表两个分页
 */
public class HoneyCircleActivity extends BaseActivity implements HoneyCircleSwitchBar.OnSwitchBarTabChanged
{
    /**
     * Intent extra keys read in getIntentExtras; a missing extra leaves its field null.
     */
    public static final String HONEY_ID = "honey_id";
    public static final String HONEY_NAME = "honey_name";
    public static final String HONEY_AVATER = "honey_avater";
    private String mHoneyAvater;
    private String mHoneyName;
    private String mHoneyId;
    /**
     * Second switch bar that follows the first; no listener is set on it here.
     */
    private HoneyCircleSwitchBar mHoneyHideSwitchBar;
    private HoneyCircleListAdapter adapter;
    private HackyViewPager mCustomViewPager;
    private ScrollView mScrollView;
    private HoneyCircleSwitchBar mHoneySwitchBar;
    /**
     * Last tab index reported by the switch bar.
     */
    private int currentTab;
    private HoneyCircleUserHeader mHoneyHeader;
    private boolean toggle;
    private XListView mHoneyList;
    private ArrayList mUpdatelist;
    private FloatTopView mFloatTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_honey);
        getIntentExtras();
        initActionBar();
        initView();
    }

    private void getIntentExtras()
    {
        mHoneyId = getIntent().getStringExtra(HONEY_ID);
        mHoneyAvater = getIntent().getStringExtra(HONEY_AVATER);
        mHoneyName = getIntent().getStringExtra(HONEY_NAME);
    }

    private void initActionBar()
    {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("我的密友");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initView()
    {
        mHoneySwitchBar = (HoneyCircleSwitchBar) findViewById(R.id.honey_switch_bar);
        mHoneyHideSwitchBar = (HoneyCircleSwitchBar) findViewById(R.id.honey_hide_switch_bar);
        mHoneyHeader = (HoneyCircleUserHeader) findViewById(R.id.honey_user_header);
        mHoneySwitchBar.setOnSwitchBarTabChanged(this);
        mCustomViewPager = (HackyViewPager) findViewById(R.id.custom_viewpager);
        // Swiping is locked, so the page changes only through onTabChanaged.
        mCustomViewPager.setLocked(true);
        // The page-change callbacks are empty, so the switch bars are not updated from the pager.
        mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        setData();
    }

    /**
     * Returns the id from the intent, or null if none was passed.
     */
    public String getHoneyId()
    {
        return mHoneyId;
    }


    private void refreshView(int tabId)
    {
        toggle = true;
        // The tab id is used directly as the page index: 0 shows the updates list and 1 the
        // products list, in the order setData adds them.
        mCustomViewPager.setCurrentItem(tabId);
    }

    private void setData()
    {
        mHoneyHeader.setmImgHeaderAndName(mHoneyAvater, mHoneyName);
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();
        HoneyUpdateListView updateListView = new HoneyUpdateListView(this);
        HoneyProductListView productListView = new HoneyProductListView(this);
        // Insertion order sets the page indexes that the tab ids select.
        ArrayList<View> listview = new ArrayList<>();
        listview.add(updateListView);
        listview.add(productListView);
        pagerAdapter.setViewList(listview);
        mCustomViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onTabChanaged(int tabId)
    {
        currentTab = tabId;
        // Sets the hidden bar to the same tab before the pager moves.
        mHoneyHideSwitchBar.setTabChecked(tabId);
        refreshView(tabId);
    }
}
