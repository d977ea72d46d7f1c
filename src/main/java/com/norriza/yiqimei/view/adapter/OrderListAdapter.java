/*
 * Displays OrderDetail records, one OrderItemAdapterView per row, reusing rows the list recycles
 * and refreshing each with the order at its position.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.view.adapter.adapterview.OrderItemAdapterView;

public class OrderListAdapter extends CommonBaseAdapter<OrderDetail> {

	public OrderListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view holder is kept; the row view itself is cast back and refreshed.
		if (convertView == null) {
			convertView = new OrderItemAdapterView(mContext);
		}
		((OrderItemAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
