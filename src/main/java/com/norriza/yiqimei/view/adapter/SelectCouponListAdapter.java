/*
 * Shows user coupons as SelectCouponAdapterView rows and hands every row the selected coupon's
 * index along with its own position. setSelectedIndex changes that index and redraws all rows.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.view.adapter.adapterview.SelectCouponAdapterView;

public class SelectCouponListAdapter extends CommonBaseAdapter<UserCoupon> {
	
	/**
	 * -1 when no coupon is selected.
	 */
	private int selectedIndex = -1;
	
	public SelectCouponListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new SelectCouponAdapterView(mContext);
		}
		((SelectCouponAdapterView) convertView).setSelectIndex(selectedIndex);
		((SelectCouponAdapterView) convertView).refreshView(getItem(position), position);
		return convertView;
	}
	
	/**
	 * Every visible row is redrawn because each one gets this index in getView; changing it from 2
	 * to 5 updates both of those rows.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
}
