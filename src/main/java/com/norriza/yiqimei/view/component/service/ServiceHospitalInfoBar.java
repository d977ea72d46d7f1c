/*
 * A hospital-and-doctor summary card that inflates its layout into itself and is filled by two
 * independent setters, one for the doctor and one for the hospital. Each setter ignores a null
 * argument, leaving whatever the views showed before. Both load remote images through the shared
 * ImageLoader with bg_default as placeholder options. The reservation count comes from the
 * hospital data, so it only appears after setHospitalInfo.
 */
package com.norriza.yiqimei.view.component.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.util.ImageLoaderUtil;

public class ServiceHospitalInfoBar extends RelativeLayout {

	private TextView mTxtName;			//姓名
	private TextView mTxtDoctorDesc;	//医生性质
	private TextView mTxtRecount;		//预约次数
	private ImageView mImgDoctorheader;	//医生头像
	private TextView mTxtHospitalTitle;	//医院名称
	private TextView mTxtDistance;		//距离
	private TextView mTxtHospitalRank;	//医院评级
	private TextView mTxtHospitalAddress;	//医院地址
	private ImageView mImgHospitalheader;	//医院头像
	private RatingBar mRatingBar;		//评价项
	
	public ServiceHospitalInfoBar(Context context) {
		super(context);
		initView(context);
	}
	
	public ServiceHospitalInfoBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ServiceHospitalInfoBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		View v = LayoutInflater.from(context)
				.inflate(R.layout.component_hospital_info, this);
		
		mTxtName = (TextView) v.findViewById(R.id.txt_user_name);
		mTxtDoctorDesc = (TextView) v.findViewById(R.id.txt_doctor_desc);
		mTxtRecount = (TextView) v.findViewById(R.id.txt_yuyue);
		mImgDoctorheader = (ImageView) v.findViewById(R.id.img_doctor_header);
		mTxtHospitalTitle = (TextView) v.findViewById(R.id.txt_hospital_title);
		mTxtDistance = (TextView) v.findViewById(R.id.txt_distance);
		mTxtHospitalRank = (TextView) v.findViewById(R.id.txt_attudie);
		mTxtHospitalAddress = (TextView) v.findViewById(R.id.txt_hospital_address);
		mImgHospitalheader = (ImageView) v.findViewById(R.id.img_hospital_header);
		mRatingBar = (RatingBar) v.findViewById(R.id.rating_bar_doctor);
	}
	
	public void setDoctorInfo(Doctor doctor) {
		if(doctor != null) {
			mTxtName.setText(doctor.getName());
			mTxtDoctorDesc.setText(doctor.getDescription());
			// The avatar is loaded asynchronously: the text fields are already set when this
			// returns, but the image may arrive later.
			ImageLoader.getInstance().displayImage(doctor.getAvatar(), mImgDoctorheader, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
		}
	}
	
	public void setHospitalInfo(HospitalInfo hospitalInfo) {
		if(hospitalInfo != null) {
			ImageLoader.getInstance().displayImage(hospitalInfo.getImage(), mImgHospitalheader, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
			mTxtHospitalTitle.setText(hospitalInfo.getName());
			mTxtHospitalAddress.setText(hospitalInfo.getAddress());
			mTxtHospitalRank.setText(hospitalInfo.getProperties());
			// setRating takes a float, so the scores are shown as given; the bar's star count and
			// step, set in the layout, decide how they are drawn.
			mRatingBar.setRating(hospitalInfo.getScores());
			// The distance is divided by 1000 before km is appended. If getDistance returns an
			// integer type the result is truncated, so 2500 shows as 2km.
			mTxtDistance.setText(hospitalInfo.getDistance()/1000+"km");
			// The count is followed by 预约 with no space, so 12 shows as 12预约.
			mTxtRecount.setText(hospitalInfo.getReserved_count() + "预约");
		}
	}
}
