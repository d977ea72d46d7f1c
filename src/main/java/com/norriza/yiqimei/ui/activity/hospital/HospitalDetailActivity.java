/*
 * Shows a hospital's introduction text and a grid of images, all taken from intent extras under
 * the three public keys below. onCreate reads the extras first, then sets the toolbar title and
 * fills the grid adapter with the URL list and the text view with the introduction. The toolbar's
 * navigation button finishes the activity.
 */
package com.norriza.yiqimei.ui.activity.hospital;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.optimize.GridViewForScrollView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.adapter.HospitalDetailAdapter;

import java.util.ArrayList;

public class HospitalDetailActivity extends BaseActivity {
    private TextView mTxtTitle;
    private TextView mTxtIntroderce;
    private ArrayList<String> mUrls;
    private String mIntroduce;
    private String mTitle;
    private GridViewForScrollView mGirdView;
    public static final String EXTRAS_URLS = "extras_url";
    public static final String EXTRAS_INTRODUCE = "extras_introduce";
    public static final String EXTRAS_TITLE = "extras_title";
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail);
        // Must come before initActionBar, which sets the title from mTitle.
        getIntentExtras();
        initActionBar();
        initView();
    }
    
    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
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
        mTxtTitle.setText(mTitle);
    }
    
    private void getIntentExtras() {
        // The URL list goes straight to HospitalDetailAdapter.setList; if the extra is absent this
        // is null and the adapter receives null.
        mUrls = getIntent().getStringArrayListExtra(EXTRAS_URLS);
        mIntroduce = getIntent().getStringExtra(EXTRAS_INTRODUCE);
        mTitle = getIntent().getStringExtra(EXTRAS_TITLE);
    }

    private void initView() {
        mTxtIntroderce = (TextView) findViewById(R.id.txt_introdurce);
        mGirdView = (GridViewForScrollView) findViewById(R.id.grid_hospital_list);
        HospitalDetailAdapter adapter = new HospitalDetailAdapter(this);
        mGirdView.setAdapter(adapter);
        adapter.setList(mUrls);
        mTxtIntroderce.setText(mIntroduce);
    }
}
