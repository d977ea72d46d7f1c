/*
 * Lists UserMessage items as UserMessageAdapterView rows, each given a shared user list and its
 * own position. setUserList replaces the user list and addUserList extends it, and both redraw so
 * every visible row is refreshed with the current users.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.entity.user.UserMessage;
import com.norriza.yiqimei.view.adapter.adapterview.UserMessageAdapterView;

import java.util.List;

public class UserMessageAdapter extends CommonBaseAdapter<UserMessage> {
	
	/**
	 * Null until setUserList is called; addUserList needs it non-null.
	 */
	private List<UserInfo> mUserList;

	public UserMessageAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is created only when none is offered for recycling, then refreshed with this
		// position's message.
		if (convertView == null) {
			convertView = new UserMessageAdapterView(mContext);
		}
		((UserMessageAdapterView) convertView).refreshView(getItem(position), mUserList, position);
		return convertView;
	}

	/**
	 * Clears the previously set list before replacing it, so the caller's earlier list is emptied
	 * too, unless the same list is passed again.
	 */
	public void setUserList(List<UserInfo> userList) {
		if(mUserList != null && mUserList != userList) {
			mUserList.clear();
		}
		mUserList = userList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list last given to setUserList, so that caller's list grows too; setUserList
	 * must have received a non-null list first.
	 */
	public void addUserList(List<UserInfo> userList) {
		mUserList.addAll(userList);
		notifyDataSetChanged();
	}
}
