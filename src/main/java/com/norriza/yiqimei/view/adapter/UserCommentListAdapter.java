/*
 * Lists CommentInfo items as UserCommentAdapterView rows, each also given a shared content string
 * and a last user id. setCommentContent sets both together and redraws, so every visible row is
 * refreshed with the same pair.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.view.adapter.adapterview.UserCommentAdapterView;

public class UserCommentListAdapter extends CommonBaseAdapter<CommentInfo> {
	
	/**
	 * Both stay null until setCommentContent is first called, and rows receive null for them until
	 * then.
	 */
	private String mContent;
	private String mLastUserId;

	public UserCommentListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new UserCommentAdapterView(mContext);
		}
		((UserCommentAdapterView) convertView).refreshView(getItem(position), mContent, mLastUserId);
		return convertView;
	}
	
	/**
	 * Both fields are set before the single redraw, so no row is drawn with a new id and old
	 * content.
	 */
	public void setCommentContent(String content, String lastUserId) {
		mLastUserId = lastUserId;
		mContent = content;
		notifyDataSetChanged();
	}
}
