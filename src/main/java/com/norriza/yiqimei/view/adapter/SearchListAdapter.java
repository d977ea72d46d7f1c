/*
 * Shows search history strings as SearchHistoryAdapterView rows.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.view.adapter.adapterview.SearchHistoryAdapterView;

public class SearchListAdapter extends CommonBaseAdapter<String> {

	public SearchListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row also gets its position, so the row knows its own index in the list as well as
		// its text.
		if (convertView == null) {
			convertView = new SearchHistoryAdapterView(mContext);
		}
		((SearchHistoryAdapterView) convertView).refreshView(getItem(position), position);
		return convertView;
	}
}
