/*
 * Binds IndexItem entries to AdapterGridViewIndexItem cells and reuses recycled cells.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.IndexItem;
import com.norriza.yiqimei.view.adapter.adapterview.AdapterGridViewIndexItem;

public class IndexListItemAdapter extends CommonBaseAdapter<IndexItem> {

	public IndexListItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike most adapters here, the cell also receives its position, so what it draws can
		// depend on where it sits as well as on the item.
		if (convertView == null) {
			convertView = new AdapterGridViewIndexItem(mContext);
		}
		((AdapterGridViewIndexItem) convertView).refreshViews(getItem(position), position);
		return convertView;
	}
}
