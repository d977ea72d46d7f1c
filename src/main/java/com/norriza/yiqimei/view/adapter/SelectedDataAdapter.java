/*
 * Shows each string of the list as a text row built in code rather than from a layout: full parent
 * width, 48 dp tall, 20 sp text in the title color, vertically centered with 7 dp left padding.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.DensityUtil;
import com.norriza.yiqimei.R;

public class SelectedDataAdapter extends CommonBaseAdapter<String>{ 	
	
	public SelectedDataAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a fresh TextView on every call; convertView is not reused.
		TextView tv = new TextView(mContext);
		// AbsListView.LayoutParams is the type list rows need; the height is given in dp through
		// DensityUtil.dip2px.
		AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 48));
		// COMPLEX_UNIT_SP makes the size follow the system font scale.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setTextColor(mContext.getResources().getColor(R.color.txt_title_color));
		// Reads from getList directly, so position must be below the list size.
		tv.setText(getList().get(position));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLayoutParams(mParams);
		tv.setPadding(DensityUtil.dip2px(mContext, 7), 0, 0, 0);
		return tv;
	}
}
