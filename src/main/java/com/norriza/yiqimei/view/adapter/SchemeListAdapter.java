/*
 * Binds SchemeItem entries to SchemeAdapterView rows and refreshes each with the item at the
 * requested position.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.scheme.SchemeItem;
import com.norriza.yiqimei.view.adapter.adapterview.SchemeAdapterView;

public class SchemeListAdapter extends CommonBaseAdapter<SchemeItem> {

	public SchemeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast below works because every row this adapter returns comes from this branch.
		if (convertView == null) {
			convertView = new SchemeAdapterView(mContext);
		}
		((SchemeAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
