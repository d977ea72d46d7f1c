/*
 * Lists ActivityInfo records as MyEnrollListAdapterView rows.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.view.adapter.adapterview.MyEnrollListAdapterView;

public class MyEnrollListAdapter extends CommonBaseAdapter<ActivityInfo> {

	public MyEnrollListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is built only when the list has none to recycle; either way refreshView then
		// fills it with the record at this position.
		if (convertView == null) {
			convertView = new MyEnrollListAdapterView(mContext);
		}
		((MyEnrollListAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
