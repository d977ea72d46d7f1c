/*
 * Lets a user pick up to four body parts in a grid and saves the choice as a profile value before
 * opening the main screen. onCreate reads the user category from the intent, then initViews
 * creates the adapter and listeners, then setData loads parts from the cached "body_config" entry
 * and builds isSelect with one false flag per grid position. Each tap toggles a PartCheckButton,
 * records its state in isSelect and rebuilds mParts from scratch. refreshState then enables the
 * submit button only while at least one part is chosen. Submitting stores the parts as a profile
 * value via Tools.listToString and moves on to MainActivity.
 */
package com.norriza.yiqimei.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.PartCheckAdapter;
import com.norriza.yiqimei.view.component.user.PartCheckButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择部位界面
 */
public class SelectPartActivity extends BaseActivity{

	private static final String TAG = "SelectPartActivity";

	/**
	 * Intent key written by SelectUserActivity and read in getIntentExrtras; its value is NEW_USER
	 * or OLD_USER.
	 */
	public static final String USER_CATEGROY = "user_category";

	public static final int NEW_USER = 1;

	public static final int OLD_USER = 2;

	private GridView mGridPart;

	private ArrayList<String> mBodys;

	private TextView mTxtTitle, mTxtDesc, mTxtEnter, mTxtCommit;

	/**
	 * 选择按钮的状态
	 */
	private HashMap<Integer, Boolean> isSelect;

	private ArrayList<String> mParts;

	private PartCheckAdapter adapter;

	/**
	 * 用户类型
	 */
	private int mUserCateGory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_part);
		// initViews must run before setData because initBodyParts passes the list to the adapter
		// that initViews creates.
		getIntentExrtras();
		initViews();
		setData();
	}

	private void getIntentExrtras() {
		// A missing extra is treated as NEW_USER.
		mUserCateGory = getIntent().getIntExtra(USER_CATEGROY, NEW_USER);
	}

	private void setData() {
		initBodyParts();
		mParts = new ArrayList<String>();
		isSelect = new HashMap<Integer, Boolean>();
		// When the config was missing, mBodys stays null, isSelect stays empty and the activity is
		// already finishing.
		if (mBodys != null) {
			for (int i = 0; i < mBodys.size(); i++) {
				isSelect.put(i, false);
			}
		}
	}

	/**
	 * 初始化身体部位数据
	 */
	private void initBodyParts() {
		if (TApplication.getInstance().getConfig("body_config") != null) {
			mBodys = new ArrayList<String>();
			JSONObject config = (JSONObject) TApplication.getInstance()
					.getConfig("body_config");
			for (String key : config.keySet()) {
				if (config.getString(key) != null) {
					mBodys.add(config.getString(key));
				}
			}
			adapter.setList(mBodys);
		} else {
			// Without the cached config there is nothing to show, so the screen reports a network
			// error and closes.
			ToastUtil.showMessage(TApplication.getInstance(), "网络异常");
			finish();
		}
	}

	private void initViews() {
		mGridPart = (GridView) findViewById(R.id.grid_select_part);
		mTxtEnter = (TextView) findViewById(R.id.commit_enter);
		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		// mTxtEnter and mTxtCommit both resolve to commit_enter, so refreshState enables and
		// disables the same view whose click listener submits.
		mTxtCommit = (TextView) findViewById(R.id.commit_enter);
		findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing leaves without saving any selected parts to the profile.
				ActivityUtil.next(SelectPartActivity.this,MainActivity.class,true);
			}
		});
		mTxtDesc = (TextView) findViewById(R.id.txt_desc);
		mGridPart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				MobclickAgent.onEvent(mContext, "SelectBodyParts");
				TApplication.getInstance().NorrizaProfileCollect(
						"SelectBodyParts", false);
				LoggerUtil.e(TAG, "position: " + position);
				PartCheckButton mPart = (PartCheckButton) view;
				// The limit only blocks checking a fifth part. Unchecking is still allowed, so
				// with four chosen, a tap on a checked part goes through.
				if (mParts.size() >= 4 && !mPart.isChecked()) {
					ToastUtil.showMessage(TApplication.getInstance(),
							"最多只能选择4个部位");
				} else {
					mPart.setCheck(!mPart.isChecked());
					isSelect.put(position, mPart.isChecked());
					mParts.clear();
					// Relies on isSelect holding contiguous keys 0..n-1 as setData builds them.
					// With positions 3 and 1 tapped in that order, mParts becomes [item 1, item
					// 3], following grid order rather than tap order.
					for (int i = 0; i < isSelect.size(); i++) {
						if (isSelect.get(i)) {
							mParts.add((String) parent.getAdapter().getItem(i));
						}
					}
					refreshState();
				}
			}
		});
		adapter = new PartCheckAdapter(mContext);
		mGridPart.setAdapter(adapter);
		mTxtCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "SubmitBodyParts");
				TApplication.getInstance().NorrizaProfileCollect(
						"SubmitBodyParts", false);
				TApplication.getInstance().setUserProfile("SubmitBodyParts",
						Tools.listToString(mParts));
				ActivityUtil.next(SelectPartActivity.this, MainActivity.class,
						true);
			}
		});
		// Any other category value leaves the title and description as the layout defines them.
		if (mUserCateGory == OLD_USER) {
			mTxtTitle.setText("有整形史");
			mTxtDesc.setText("微整形已经为您带来改变");
		} else if (mUserCateGory == NEW_USER) {
			mTxtTitle.setText("小白用户");
			mTxtDesc.setText("适合从未接触过微整形的您");
		}
	}

	private void refreshState() {
		LoggerUtil.e(TAG, "mParts: " + mParts.toString());
		if (mParts.size() > 0) {
			mTxtEnter.setEnabled(true);
		} else {
			mTxtEnter.setEnabled(false);
		}

	}
}
