/*
 * Binds HoneyInfo entries to AdapterGridViewHoneyItem cells of a list or grid, and creates a cell
 * only when no recycled one is offered.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.user.HoneyInfo;
import com.norriza.yiqimei.view.adapter.adapterview.AdapterGridViewHoneyItem;

public class HoneyListItemAdapter extends CommonBaseAdapter<HoneyInfo> {

	public HoneyListItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps the previous item's content until refreshViews overwrites it with
		// the item at this position.
		if (convertView == null) {
			convertView = new AdapterGridViewHoneyItem(mContext);
		}
		((AdapterGridViewHoneyItem) convertView).refreshViews(getItem(position));
		return convertView;
	}
}
