/*
 * getView reuses the recycled row view the list passes back, or creates an
 * ActivityListAdapterView, then refreshView fills it with the ActivityInfo at that position. The
 * cast holds because this adapter creates no other view type.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.view.adapter.adapterview.ActivityListAdapterView;

public class ActivityListAdapter extends CommonBaseAdapter<ActivityInfo> {

	public ActivityListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ActivityListAdapterView(mContext);
		}
		((ActivityListAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
