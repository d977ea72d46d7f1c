/*
 * A ViewPager strip that splits a HoneyInfo list into pages of PAGE_SIZE entries, rendering each
 * page as a HoneyCircleListGirdView. setHoneyList rebuilds every page and installs a new
 * HoneyCirclePagerAdapter on each call.
 */
package com.norriza.yiqimei.view.component.user;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.user.HoneyInfo;
import com.norriza.yiqimei.view.adapter.HoneyCirclePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HoneyCircleItemGridBar extends RelativeLayout {

	private ViewPager mViewPager;

	private int PAGE_SIZE = 3;
	
	private Context mContext;

	
	private HoneyCirclePagerAdapter mHoneyCirclePagerAdapter;
	
	public HoneyCircleItemGridBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HoneyCircleItemGridBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HoneyCircleItemGridBar(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.component_honey_circle_list, this);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
	}

	/**
	 * With 7 entries and PAGE_SIZE 3, the pages hold indices 0–2, 3–5 and 6. A null or empty list
	 * yields an adapter with no pages.
	 */
	public void setHoneyList(List<HoneyInfo> honeyList){
		
		List<View> viewList = new ArrayList<>();
		if (honeyList != null && honeyList.size() > 0) {
			List<HoneyInfo> splitList = null;
			for (int i = 0; i < honeyList.size(); i++) {
				// An index that is a multiple of PAGE_SIZE starts a new page list.
				if (i % PAGE_SIZE == 0) {
					splitList = new ArrayList<>();
				}

				splitList.add(honeyList.get(i));

				// A page is closed when its last slot fills or when the final entry is reached, so
				// a short last page is still added.
				if (i % PAGE_SIZE == PAGE_SIZE - 1 || i == honeyList.size() - 1) {
					HoneyCircleListGirdView mHoneyCircleListGirdView = new HoneyCircleListGirdView(getContext());
					mHoneyCircleListGirdView.setHoneyList(splitList);
					viewList.add(mHoneyCircleListGirdView);
				}
			}
		}

		mHoneyCirclePagerAdapter = new HoneyCirclePagerAdapter();
		mHoneyCirclePagerAdapter.setViewList(viewList);
		mViewPager.setAdapter(mHoneyCirclePagerAdapter);
	}

}
