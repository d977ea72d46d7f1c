/*
 * Fills an inflated layout from one ProposalPart: preface and content text, three images, a
 * formatted budget, a tips link and a photo row. Tapping one of the images opens
 * ImageSimpleBrowseActivity at that image's index. setProposalParts builds the URL list the click
 * handler reads, so image taps only work after it has run. The Context must be a
 * SchemeDetailActivity for the tips link and an Activity for browsing.
 */
package com.norriza.yiqimei.view.component.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.scheme.ProposalPart;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.scheme.SchemeDetailActivity;
import com.norriza.yiqimei.util.Tools;

import java.util.ArrayList;

public class SchemeDetailView extends RelativeLayout implements View.OnClickListener {
	private TextView mTxtPretitle;
	private TextView mTxtPreDesc;
	private TextView mTxtContentTitle;
	private TextView mTxtContent;
	private ImageView mImgUserImage;
	private ImageView mImgAfterImage;
	private ImageView mImgBeforeImage;
	private TextView mTxtBudget;
	private TextView mTxtTips;
	private Context mContext;
	/**
	 * URLs are kept in the order user photo, before and after, which matches the indices that
	 * onClick passes.
	 */
	private ArrayList<String> images;
	private LinearLayout mLLPhoto;

	public SchemeDetailView(Context context) {
		super(context);
		initView(context);
	}

	public SchemeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SchemeDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		View v = LayoutInflater.from(context).inflate(R.layout.component_scheme_suggestion, this);
		mTxtPretitle = (TextView) v.findViewById(R.id.txt_pre_title);
		mTxtPreDesc = (TextView) v.findViewById(R.id.txt_pre_content);
		mTxtContentTitle = (TextView) v.findViewById(R.id.txt_content_title);
		mTxtContent = (TextView) v.findViewById(R.id.txt_content);
		mImgUserImage = (ImageView) v.findViewById(R.id.img_user_image);
		mImgAfterImage = (ImageView) v.findViewById(R.id.img_after);
		mImgBeforeImage = (ImageView) v.findViewById(R.id.img_before);
		mTxtBudget = (TextView) v.findViewById(R.id.txt_budget);
		mTxtTips = (TextView) v.findViewById(R.id.go_to_tip);
		mLLPhoto = (LinearLayout) v.findViewById(R.id.ll_photo);
	}

	public void setProposalParts(final ProposalPart proposalPart) {
		mTxtPretitle.setText(proposalPart.getPreface_title());
		mTxtPreDesc.setText(proposalPart.getPreface());
		mTxtContentTitle.setText(proposalPart.getTitle());
		mTxtContent.setText(proposalPart.getContent());
		ImageLoader.getInstance().displayImage(proposalPart.getUser_photo(), mImgUserImage);
		ImageLoader.getInstance().displayImage(proposalPart.getCase_before(), mImgBeforeImage);
		ImageLoader.getInstance().displayImage(proposalPart.getCase_after(), mImgAfterImage);
		// The budget is formatted by Tools.getShowMoneyString and shown after a fixed label.
		mTxtBudget.setText("预算价格 " + Tools.getShowMoneyString(proposalPart.getBudget()));
		// The listener captures this proposalPart and asks the hosting SchemeDetailActivity to
		// show its tips.
		mTxtTips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((SchemeDetailActivity) mContext).showNoticeMsg(proposalPart.getTips());
			}
		});

		// The photo row is shown only when photo_status is 2; any other value sets it to GONE, so
		// it takes no space.
		if (proposalPart.getPhoto_status() == 2) {
			mLLPhoto.setVisibility(View.VISIBLE);
		} else {
			mLLPhoto.setVisibility(View.GONE);
		}

		mImgUserImage.setOnClickListener(this);
		mImgBeforeImage.setOnClickListener(this);
		mImgAfterImage.setOnClickListener(this);
		// The list is rebuilt on each call so repeated calls do not pile up URLs.
		images = new ArrayList<String>();
		images.add(proposalPart.getUser_photo());
		images.add(proposalPart.getCase_before());
		images.add(proposalPart.getCase_after());
	}

	/**
	 * Sends the whole URL list plus the starting index under the keys image_urls and position.
	 */
	private void onBtnBrowImage(int currentPosition) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("image_urls", images);
		bundle.putInt("position", currentPosition);
		ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		// Maps the tapped view to a list index: user photo 0, before 1, after 2. Other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.img_user_image:
			onBtnBrowImage(0);
			break;
		case R.id.img_before:
			onBtnBrowImage(1);
			break;
		case R.id.img_after:
			onBtnBrowImage(2);
			break;
		}
	}
}
