/*
 * Shows the close friends passed in the intent that share one status, under a heading with their
 * count. onCreate reads the list and the status type. initView then sets the heading and hands the
 * list to the grid bar. Tapping the root layout closes the screen.
 */
package com.norriza.yiqimei.ui.activity.confidant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.user.HoneyInfo;
import com.norriza.yiqimei.view.adapter.HoneyListItemAdapter;
import com.norriza.yiqimei.view.component.user.HoneyCircleItem;
import com.norriza.yiqimei.view.component.user.HoneyCircleItemGridBar;

import java.util.ArrayList;

/**
 * 按状态显示的密友列表界面
 */
public class HoneySelectListActivity extends BaseActivity {


    /**
     * Extra keys; HONEY_TYPE falls back to 0 when absent.
     */
    public static final String HONEY_LIST = "honey_list";
    public static final String HONEY_TYPE = "honey_type";
    private HoneyCircleItemGridBar mGridBar;
    private HoneyListItemAdapter adapter;
    private ArrayList<HoneyInfo> mHoneyList;
    private int mStatusType;
    private TextView mTxtListNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle_list);
        getIntentExtras();
        initView();
    }

    private void getIntentExtras() {
        // Unchecked cast: the caller must put an ArrayList of HoneyInfo under HONEY_LIST, since
        // initView calls size() on it.
        mHoneyList = (ArrayList<HoneyInfo>) getIntent().getSerializableExtra(HONEY_LIST);
        mStatusType = getIntent().getIntExtra(HONEY_TYPE, 0);
    }

    private void initView() {
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridBar = (HoneyCircleItemGridBar) findViewById(R.id.honey_list_grid_bar);
        mTxtListNums = (TextView) findViewById(R.id.txt_honey_list_nums);
        // The heading is a label plus the count: three friends with STATUS_ORDER show "已下单(3)". A
        // type that matches none of the three branches leaves the heading unchanged.
        if (mStatusType == HoneyCircleItem.STATUS_OPERATION) {
            mTxtListNums.setText("已手术(" + mHoneyList.size() + ")");
        } else if (mStatusType == HoneyCircleItem.STATUS_ORDER) {
            mTxtListNums.setText("已下单(" + mHoneyList.size() + ")");
        } else if (mStatusType == HoneyCircleItem.STATUS_SLIENT) {
            mTxtListNums.setText("静默密友(" + mHoneyList.size() + ")");
        }
        setData();
    }

    private void setData() {
        // The grid bar receives the same list instance that was read from the intent.
        mGridBar.setHoneyList(mHoneyList);
    }
}
