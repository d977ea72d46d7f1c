/*
 * A price header for a service that inflates its layout into itself. setPriceInfo fills it from
 * one Goods object: formatted price, description, reservation count and an exclusive label.
 */
package com.norriza.yiqimei.view.component.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.util.Tools;

public class ServicePriceBar extends RelativeLayout {

	private TextView mTxtTitle;
	private TextView mTxtPrice;
	private TextView mTxtNums;
	private TextView mTxtLabel;
	
	public ServicePriceBar(Context context) {
		super(context);
		initView(context);
	}
	
	public ServicePriceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ServicePriceBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.component_service_price_bar, this);
		mTxtTitle = (TextView) v.findViewById(R.id.txt_desc);
		mTxtPrice = (TextView) v.findViewById(R.id.txt_service_price);
		mTxtNums = (TextView) v.findViewById(R.id.txt_nums);
		mTxtLabel = (TextView) v.findViewById(R.id.txt_product_label);
	}
	
	/**
	 * mGoods is dereferenced without a check, so callers must pass a non-null Goods.
	 */
	public void setPriceInfo(Goods mGoods) {
		// The price goes through Tools.getShowMoneyString and is prefixed with a full-width yen
		// sign.
		mTxtPrice.setText("￥" + Tools.getShowMoneyString(mGoods.getPrice()));
		mTxtTitle.setText(mGoods.getDescription());
		mTxtNums.setText(mGoods.getReserved_count()+"人预定");
		// Any non-zero show_exclusive shows the label; 0 hides it with GONE so it takes no space.
		if(mGoods.getShow_exclusive() != 0) {
			mTxtLabel.setVisibility(View.VISIBLE);
		} else {
			mTxtLabel.setVisibility(View.GONE);
		}
	}
}
