/*
 * A service notice panel that inflates its layout into itself. Through setNoticeData it shows a
 * fixed process image plus two text fields taken from a Goods.Notes object.
 */
package com.norriza.yiqimei.view.component.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.service.Goods;

public class ServiceNoticeView extends RelativeLayout {

	private TextView mTxtIntroduce;
	private TextView mTxtSpecial;
	private ImageView mImgViewProcess;

	
	private Context mContext;

	public ServiceNoticeView(Context context) {
		super(context);
		initView(context);
	}

	public ServiceNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ServiceNoticeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.component_service_notice, this);
		mTxtIntroduce = (TextView) v.findViewById(R.id.txt_introdurce);
		mTxtSpecial = (TextView) v.findViewById(R.id.txt_special);
		mImgViewProcess = (ImageView) v.findViewById(R.id.img_process);
	}
	
	public void setNoticeData(Goods.Notes notes) {
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.img_service_process, mImgViewProcess);
		if(notes != null){
			// The introduce text view shows the consumption deadline, not a description.
			mTxtIntroduce.setText(notes.getConsume_deadline());
			mTxtSpecial.setText(notes.getSpecial());
		}
		
	}

}
