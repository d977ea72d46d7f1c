/*
 * Lists HospitalInfo records in HospitalItemAdapterView rows.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.view.adapter.adapterview.HospitalItemAdapterView;

public class HospitalItemAdapter extends CommonBaseAdapter<HospitalInfo> {

	public HospitalItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are created only when none is recycled, so reused rows rely on refreshView to
		// replace every shown field of the previous record.
		if (convertView == null) {
			convertView = new HospitalItemAdapterView(mContext);
		}
		((HospitalItemAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
