/*
 * Shows Goods entries as HospitalAdapterView rows; getView either creates a row or reuses the
 * recycled one, then refreshes it with the item at that position.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.view.adapter.adapterview.HospitalAdapterView;

public class HospitalAdapter extends CommonBaseAdapter<Goods> {

	public HospitalAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new HospitalAdapterView(mContext);
		}
		((HospitalAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
