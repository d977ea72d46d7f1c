/*
 * Shows label strings in SchemeDetailLableAdapterView cells.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.view.adapter.adapterview.SchemeDetailLableAdapterView;

public class SchemeDetailAdapter extends CommonBaseAdapter<String> {

	public SchemeDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused cells are cast back to SchemeDetailLableAdapterView, so every view this adapter
		// hands out must be of that type.
		if (convertView == null) {
			convertView = new SchemeDetailLableAdapterView(mContext);
		}
		((SchemeDetailLableAdapterView) convertView).refreshViews(getItem(position));
		return convertView;
	}
}
