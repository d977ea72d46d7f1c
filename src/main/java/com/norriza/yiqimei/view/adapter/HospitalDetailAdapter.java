/*
 * Shows plain strings as HospitalDetailAdapterView rows, creating a row only when the list offers
 * no recycled view and otherwise refreshing the recycled one with the string at that position.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.view.adapter.adapterview.HospitalDetailAdapterView;

public class HospitalDetailAdapter extends CommonBaseAdapter<String> {

	public HospitalDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new HospitalDetailAdapterView(mContext);
		}
		((HospitalDetailAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
