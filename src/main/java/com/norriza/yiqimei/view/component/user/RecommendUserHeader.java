/*
 * Header layout that shows a user's round avatar above their name, inflated in every constructor
 * and filled later through setmImgHeaderAndName.
 */
package com.norriza.yiqimei.view.component.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

public class RecommendUserHeader extends RelativeLayout {

	private CircleImageView mImgHeader;
	private TextView mTxtUserName;

	public RecommendUserHeader(Context context) {
		super(context);
		initView(context);
	}

	public RecommendUserHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecommendUserHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.component_recommend_list_user_header, this);
		mImgHeader = (CircleImageView) v.findViewById(R.id.user_header);
		mTxtUserName = (TextView) v.findViewById(R.id.txt_user_name);
	}

	/**
	 * The avatar loads asynchronously through Universal Image Loader with bg_default as its
	 * display option, while the name is set at once.
	 */
	public void setmImgHeaderAndName(String userIcon, String userName) {
		ImageLoader.getInstance().displayImage(userIcon, mImgHeader, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
		mTxtUserName.setText(userName);
	}
}
