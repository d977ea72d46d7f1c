/*
 * Fills a grid with ServiceList entries, one ServiceTypeGridAdapterView cell per entry.
 */
package com.norriza.yiqimei.view.component.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.service.ServiceList;

public class ServiceTypeGridAdapter extends CommonBaseAdapter<ServiceList> {

	public ServiceTypeGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused and refreshed in place with the entry at the requested
		// position.
		if (convertView == null) {
			convertView = new ServiceTypeGridAdapterView(mContext);
		}
		((ServiceTypeGridAdapterView) convertView).refreshViews(getItem(position));
		return convertView;
	}
}
