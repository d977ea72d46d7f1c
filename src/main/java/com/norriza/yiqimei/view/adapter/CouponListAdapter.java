/*
 * Rows are CouponAdapterView instances, built only when the list has none to recycle. Each shown
 * row is refilled by refreshView with the UserCoupon at its position, so recycled views never keep
 * an old coupon.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.view.adapter.adapterview.CouponAdapterView;

public class CouponListAdapter extends CommonBaseAdapter<UserCoupon> {

	public CouponListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CouponAdapterView(mContext);
		}
		((CouponAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
