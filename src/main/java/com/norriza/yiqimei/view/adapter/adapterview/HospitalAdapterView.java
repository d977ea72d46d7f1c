/*
 * Binds a Goods to a hospital product row, filling the picture, exclusive label, bracketed title,
 * price, reserved count and description; a null item leaves every view unchanged.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;

public class HospitalAdapterView extends RelativeLayout {

    private Context mContext;
    
    private ImageView mImgCover;
    private TextView mTxtLabel;
    private TextView mTxtTitle;
    private TextView mTxtDoctorDesc;
    private TextView mTxtPrice;
    private TextView mTxtReserveCount;
	
	
	public HospitalAdapterView(Context context) {
		super(context);
		initViews(context);
	}
	
	public HospitalAdapterView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HospitalAdapterView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
	
	private void initViews(Context context){
		mContext = context;
		View mView = LayoutInflater.from(context).inflate(R.layout.adapter_view_hospital, this);
		mImgCover = (ImageView) mView.findViewById(R.id.img_cover);
		mTxtLabel = (TextView) mView.findViewById(R.id.txt_product_label);
		mTxtTitle = (TextView) mView.findViewById(R.id.txt_product_title);
		mTxtDoctorDesc = (TextView) mView.findViewById(R.id.txt_doctor_desc);
		mTxtPrice = (TextView) mView.findViewById(R.id.txt_product_price);
		mTxtReserveCount = (TextView) mView.findViewById(R.id.txt_reserve_count);
	}
	

	/**
	 * 刷新view
	 */
	public void refreshView(Goods item) {
		if(item != null){
			// A non-empty thumbnail takes priority and is loaded with the extra option 4.
			// Otherwise the cover is loaded with the default options only.
			if(item.getThumb_pic() != null && !TextUtils.isEmpty(item.getThumb_pic())){
				ImageLoader.getInstance().displayImage(item.getThumb_pic(), mImgCover,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default,4));
			}else{
				ImageLoader.getInstance().displayImage(item.getCover(), mImgCover,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
			}
			// Any nonzero show_exclusive shows the label. Zero removes it from layout with GONE.
			if(item.getShow_exclusive() != 0){
				mTxtLabel.setVisibility(View.VISIBLE);
			}else{
				mTxtLabel.setVisibility(View.GONE);
			}
			// The title is wrapped in 【】, so "Foo" shows as "【Foo】".
			mTxtTitle.setText("【"+item.getTitle()+"】");
			mTxtPrice.setText("¥"+Tools.getShowMoneyString(item.getPrice()));
			// The count is followed by "人预定", so 12 shows as "12人预定".
			mTxtReserveCount.setText(item.getReserved_count()+"人预定");
			// The view found as txt_doctor_desc receives the goods description, not doctor data.
			mTxtDoctorDesc.setText(item.getDescription());
		}
		
		
	}

}
