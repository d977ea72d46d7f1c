/*
 * Binds ChildType entries to AdapterGridViewCenterItem cells for a list or grid.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.ChildType;
import com.norriza.yiqimei.view.adapter.adapterview.AdapterGridViewCenterItem;

public class HoneyItemAdapter extends CommonBaseAdapter<ChildType> {

	public HoneyItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is built only when the list offers none to recycle; otherwise the recycled cell
		// is refreshed in place with the item at this position.
		if (convertView == null) {
			convertView = new AdapterGridViewCenterItem(mContext);
		}
		((AdapterGridViewCenterItem) convertView).refreshViews(getItem(position));
		return convertView;
	}
}
