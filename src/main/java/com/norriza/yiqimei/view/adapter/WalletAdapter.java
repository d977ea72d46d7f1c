/*
 * Lists AccountDetail entries as WalletAdapterview rows.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.account.AccountDetail;
import com.norriza.yiqimei.view.adapter.adapterview.WalletAdapterview;

public class WalletAdapter extends CommonBaseAdapter<AccountDetail> {

	public WalletAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is made only when none is recycled, so refreshView must overwrite whatever the
		// previous entry left in it.
		if (convertView == null) {
			convertView = new WalletAdapterview(mContext);
		}
		((WalletAdapterview) convertView).refreshView(getItem(position));
		return convertView;
	}
}
