/*
 * A header that inflates a circular avatar and a name label; setmImgHeaderAndName loads the avatar
 * from a URL through Universal Image Loader and sets the name.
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

public class HoneyCircleUserHeader extends RelativeLayout {

	private CircleImageView mImgHeader;

	private TextView mTxtUserName;

	public HoneyCircleUserHeader(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HoneyCircleUserHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HoneyCircleUserHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.component_honey_circle_header, this);
		mImgHeader = (CircleImageView) view.findViewById(R.id.user_header);
		mTxtUserName = (TextView) view.findViewById(R.id.txt_user_name);
	}

	/**
	 * Options come from ImageLoaderUtil with the no-login header drawable as the default image.
	 * The image loads asynchronously, while the name is set at once.
	 */
	public void setmImgHeaderAndName(String url, String name) {
		ImageLoader.getInstance().displayImage(
				url,
				mImgHeader,
				ImageLoaderUtil
						.getDisplayImageOptions(R.drawable.icon_no_login_header));

		mTxtUserName.setText(name);
	}

}
