/*
 * A paged service-type picker. setServiceType cuts the list into pages of at most PAGE_SIZE items,
 * builds one ServiceTypeGridView per page and shows them in a ViewPager. Each call installs a
 * fresh ServiceTypePagerAdapter, replacing the empty one set in initViews.
 */
package com.norriza.yiqimei.view.component.service;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.service.ServiceList;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeGridBar extends RelativeLayout {

	private ViewPager mViewPager;
	
	//常量
	private static final int PAGE_SIZE = 8;
	
	//Adapter
	private ServiceTypePagerAdapter mServiceTypePagerAdapter;

	public ServiceTypeGridBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ServiceTypeGridBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public ServiceTypeGridBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.component_service_type_grid_bar, this);
		mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		mServiceTypePagerAdapter = new ServiceTypePagerAdapter();
		mViewPager.setAdapter(mServiceTypePagerAdapter);
	}
	
	public void setServiceType(List<ServiceList> toolList) {
		List<View> viewList = new ArrayList<View>();
		if(toolList != null && toolList.size() > 0) {
			List<ServiceList> splitList = null;
			for(int i = 0; i < toolList.size(); i++) {
				// A new page list starts at every multiple of PAGE_SIZE. A page view is built when
				// the index is the last slot of a page or the last item overall. With 19 items,
				// indexes 7, 15 and 18 close pages of 8, 8 and 3 items.
				if(i % PAGE_SIZE == 0) {
					splitList = new ArrayList<ServiceList>();
				}
				splitList.add(toolList.get(i));
				if(i % PAGE_SIZE == (PAGE_SIZE - 1) || i == (toolList.size() - 1)) {
					ServiceTypeGridView serviceTypeGridView = new ServiceTypeGridView(getContext());
					serviceTypeGridView.setServiceType(splitList);
					viewList.add(serviceTypeGridView);
				}
			}
		}
		// A null or empty list still reaches here with no views, leaving the pager empty.
		mServiceTypePagerAdapter = new ServiceTypePagerAdapter();
		mServiceTypePagerAdapter.setViewList(viewList);
		mViewPager.setAdapter(mServiceTypePagerAdapter);
	}
}
