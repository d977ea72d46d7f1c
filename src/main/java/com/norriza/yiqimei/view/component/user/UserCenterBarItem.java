/*
 * One row of a user-centre list: left icon, name, a dot marker, and on the right an arrow image,
 * an image without arrow, or text. Both constructors call initViews, which inflates the row into
 * this view and keeps its children. Public setters then change contents and visibility one piece
 * at a time.
 */
package com.norriza.yiqimei.view.component.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;

public class UserCenterBarItem extends LinearLayout {

	public UserCenterBarItem(Context context) {
		super(context);
		initViews(context);
	}

	public UserCenterBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private Context mContext;

	private ImageView mImgIcon;
	private TextView mTxtName;
	private ImageView mImgPoint;
	private ImageView mImgRight;
	private ImageView mImgNotArrowRight;
	private TextView mTxtRight;

	private void initViews(Context context) {
		mContext = context;
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_user_center_item, this);
		mImgIcon = ((ImageView) rootLayout.findViewById(R.id.iv_icon));
		mTxtName = ((TextView) rootLayout.findViewById(R.id.tv_name));
		mImgPoint = ((ImageView) rootLayout.findViewById(R.id.iv_point));
		mImgRight = ((ImageView) rootLayout.findViewById(R.id.iv_right));
		mImgNotArrowRight = (ImageView) rootLayout.findViewById(R.id.iv_right_not_arrow);
		mTxtRight = (TextView) rootLayout.findViewById(R.id.tv_right);
	}

	/**
	 * Unlike the two-argument form, this leaves visibility alone, so the text shows only if
	 * tv_right is already visible.
	 */
	public void setRightText(String txt) {
		mTxtRight.setText(txt);
	}
	
	/**
	 * color is an ARGB colour value, not a resource id. This form also makes the text visible.
	 */
	public void setRightText(String txt, int color) {
		mTxtRight.setVisibility(View.VISIBLE);
		mTxtRight.setText(txt);
		mTxtRight.setTextColor(color);
	}

	/**
	 * A resId of 0 shows the arrow with whatever drawable it already holds.
	 */
	public void setRightImage(int resId) {
		mImgRight.setVisibility(View.VISIBLE);
		if(resId != 0){
			mImgRight.setImageResource(resId);
		}
	}
	
	/**
	 * Hides the arrow and shows the other right image in its place. A resId of 0 keeps that
	 * image's current drawable.
	 */
	public void setRightNotArrowImage(int resId) {
		mImgRight.setVisibility(View.GONE);
		mImgNotArrowRight.setVisibility(View.VISIBLE);
		if(resId != 0){
			mImgNotArrowRight.setImageResource(resId);
		}
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setRightImageVisible(int visible) {
		mImgRight.setVisibility(visible);
	}

	public void setIconAndName(int res, String name) {
		mImgIcon.setImageResource(res);
		mTxtName.setText(name);
	}

	public void setTextName(String name) {
		mTxtName.setText(name);
	}

	public void setmImageVisible(int visible) {
		mImgIcon.setVisibility(visible);
	}

	/**
	 * No method in this class hides the dot again.
	 */
	public void showPoint() {
		mImgPoint.setVisibility(View.VISIBLE);
	}
}
