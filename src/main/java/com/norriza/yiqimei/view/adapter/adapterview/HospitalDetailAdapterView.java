/*
 * Shows one hospital image in a row. Construction inflates the layout and finds the image view.
 * refreshView hands a URL to the shared ImageLoader with options built on bg_default.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.ImageLoaderUtil;

public class HospitalDetailAdapterView extends RelativeLayout {

	private ImageView mImg;
	private Context mContext;
	public HospitalDetailAdapterView(Context context) {
		super(context);
		initView(context);
	}
	
	public HospitalDetailAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public HospitalDetailAdapterView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_hospital_detail, this);
		mImg = (ImageView) view.findViewById(R.id.img_hospital);
	}
	
	/**
	 * The URL is passed to the loader as given, and each call starts a new load into the same
	 * ImageView.
	 */
	public void refreshView(String url){
		ImageLoader.getInstance().displayImage(url, mImg,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
	}

}
