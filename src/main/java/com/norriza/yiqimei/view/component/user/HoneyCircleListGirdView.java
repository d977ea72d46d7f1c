/*
 * A single page holding a grid of HoneyInfo entries; setHoneyList hands the list straight to the
 * HoneyListItemAdapter that initView attached to the grid.
 */
package com.norriza.yiqimei.view.component.user;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.user.HoneyInfo;
import com.norriza.yiqimei.view.adapter.HoneyListItemAdapter;

import java.util.List;

public class HoneyCircleListGirdView extends RelativeLayout {
	
	private ViewPager mViewPager;

	private GridView mGridView;
	
	private HoneyListItemAdapter adapter;

	
	public HoneyCircleListGirdView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HoneyCircleListGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HoneyCircleListGirdView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.component_honey_circle_grid_view, this);
		mGridView = (GridView) view.findViewById(R.id.grid_view);
		adapter = new HoneyListItemAdapter(context);
		mGridView.setAdapter(adapter);
	}

	/**
	 * Replaces the grid's data in one call; HoneyCircleItemGridBar passes one page's slice here.
	 */
	public void setHoneyList(List<HoneyInfo> list){
		adapter.setList(list);
	}

}
