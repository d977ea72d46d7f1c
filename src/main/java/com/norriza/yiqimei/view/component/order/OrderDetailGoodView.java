/*
 * Fills an order-detail card from an OrderDetail: the first good's title, price, quantity and
 * image, the coupon and recommendation discounts, and the amounts due and paid. It then fetches
 * doctor and hospital details over HTTP to fill the description and hospital lines. setOrderData
 * drives everything and stores the order in mOrderDetail, which the click listeners and both
 * requests read later. The fee fields are instance state, so values from an earlier call remain
 * when a later call's branches skip them.
 */
package com.norriza.yiqimei.view.component.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.hospital.GetDoctorInfoTask;
import com.norriza.yiqimei.http.task.hospital.GetHospitalInfoTask;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.ui.activity.order.OrderPayDetailActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailGoodView extends RelativeLayout {
	/**
	 * Kept to launch activities, where it is cast to Activity, and to run the HTTP requests.
	 */
	private Context mContext;
	private TextView mTxtTitle, mTxtPrice, mTxtDesc, mTxtHospital, mTxtNeedPay, mTxtNums, mTxtPayDetail, mTxtOrderPrice, mTxtRecommendPrice, mTxtCouponPrice, mTxtRealsePay;
	private ImageView mImgProduct;
	private RelativeLayout mRlRecommend, mRlCoupon;
	/**
	 * Set by setOrderData; the listeners and requests read it when they run, so they use the
	 * latest order.
	 */
	private OrderDetail mOrderDetail;

	public OrderDetailGoodView(Context context) {
		super(context);
		initView(context);
	}

	public OrderDetailGoodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OrderDetailGoodView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.component_order_detail, this);
		mTxtTitle = (TextView) view.findViewById(R.id.txt_product_title);
		mTxtPrice = (TextView) view.findViewById(R.id.txt_product_price);
		mTxtDesc = (TextView) view.findViewById(R.id.txt_product_desc);
		mTxtHospital = (TextView) view.findViewById(R.id.txt_product_hospital);
		mImgProduct = (ImageView) view.findViewById(R.id.img_product);
		mTxtNeedPay = (TextView) view.findViewById(R.id.txt_order_need);
		mTxtNums = (TextView) view.findViewById(R.id.txt_product_num);
		mTxtPayDetail = (TextView) view.findViewById(R.id.txt_order_pay_detail);
		mTxtOrderPrice = (TextView) view.findViewById(R.id.txt_order_price);
		mTxtRecommendPrice = (TextView) view.findViewById(R.id.txt_order_recommend);
		mTxtCouponPrice = (TextView) view.findViewById(R.id.txt_order_coupon);
		mTxtRealsePay = (TextView) view.findViewById(R.id.txt_order_realse_pay);
		mRlRecommend = (RelativeLayout) view.findViewById(R.id.rl_order_recommend);
		mRlCoupon = (RelativeLayout) view.findViewById(R.id.rl_order_coupon);

	}
	
	float depositPayed = 0;
	float remainPayed = 0;
	float addOnPayed = 0;
	/**
	 * Amount shown as paid, taken from the deposit or the full fee in setOrderData.
	 */
	float amount = 0;
	/**
	 * Coupon discount of the latest payment stage reached, shown on the coupon row.
	 */
	int coupon_reduced;
	int add_reduced;
	
	public void setOrderData(final OrderDetail orderDetail) {
		mOrderDetail = orderDetail;
		
			LoggerUtil.e("getNumFromIndex: ", Tools.getNumFromIndex(mOrderDetail.getPay_status(), 1) + "," + Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2) + "," + Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3));

			// Stage values come from Tools.getNumFromIndex on pay_status at indexes 1, 2 and 3; a
			// value of 2 or 3 at a stage lets the code take that stage's fees. For example, values
			// 2, 3, 0 set amount and coupon_reduced from full_fee, remainPayed from remain_fee,
			// and add_reduced from append_fee. If stage 1 is neither 2 nor 3, amount and
			// coupon_reduced keep their earlier values, 0 on the first call.
			if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 1) == 2 || Tools.getNumFromIndex(mOrderDetail.getPay_status(), 1) == 3) {
				amount = mOrderDetail.getDeposit_fee().getIntValue("amount");
				coupon_reduced = mOrderDetail.getDeposit_fee().getIntValue("coupon_reduced");
				depositPayed = mOrderDetail.getDeposit_fee().getIntValue("amount");
				if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2) == 2 || Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2) == 3) {
					amount = mOrderDetail.getFull_fee().getIntValue("amount");
					remainPayed = mOrderDetail.getRemain_fee().getIntValue("amount");
					coupon_reduced = mOrderDetail.getFull_fee().getIntValue("coupon_reduced");
					if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3) != 2 && Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3) != 3) {
						add_reduced = mOrderDetail.getAppend_fee().getIntValue("coupon_reduced");
					}
				}
			}else if(!mOrderDetail.getPay_category().equals("deposit")){

			}else if(mOrderDetail.getPay_category().equals("deposit+remain")){

			}
			// The coupon row is hidden when the reached stage gives no positive coupon discount.
			mTxtCouponPrice.setText("-¥" + Tools.getShowMoneyString(coupon_reduced));
			if (coupon_reduced <= 0) {
				mRlCoupon.setVisibility(GONE);
			}
			// The recommendation discount depends on pay_category: deposit_fee's confidant_reduced
			// for deposit, the sum of deposit and remain for deposit+remain (500 plus 300 gives
			// 800), and append_fee's for add_on; other categories leave the text and row as they
			// were.
			if (mOrderDetail.getPay_category().equals("deposit")) {
				int deposit_confidant_reduced = orderDetail.getDeposit_fee().getIntValue("confidant_reduced");
				mTxtRecommendPrice.setText("-¥" + Tools.getShowMoneyString(deposit_confidant_reduced));
				if (deposit_confidant_reduced <= 0) {
					mRlRecommend.setVisibility(GONE);
				}

			} else if (mOrderDetail.getPay_category().equals("deposit+remain")) {
				int remain_deposit_confidant_reduced = orderDetail.getDeposit_fee().getIntValue("confidant_reduced") + orderDetail.getRemain_fee().getIntValue("confidant_reduced");
				mTxtRecommendPrice.setText("-¥" + Tools.getShowMoneyString(remain_deposit_confidant_reduced));
				if (remain_deposit_confidant_reduced <= 0) {
					mRlRecommend.setVisibility(GONE);
				}
			} else if (mOrderDetail.getPay_category().equals("add_on")) {
				int add_on_confidant_reduced = orderDetail.getAppend_fee().getIntValue("confidant_reduced");
				mTxtRecommendPrice.setText("-¥" + Tools.getShowMoneyString(add_on_confidant_reduced));
				if (add_on_confidant_reduced <= 0) {
					mRlRecommend.setVisibility(GONE);
				}
			}

			// The amount due is total minus reduced minus the add-on fee, for example 10000 − 1000
			// − 500 = 8500, while the paid line is amount minus the add-on fee.
			mTxtNeedPay.setText("¥" + Tools.getShowMoneyString(mOrderDetail.getTotal() - mOrderDetail.getReduced() - mOrderDetail.getAdd_on_fee()));
			mTxtRealsePay.setText("¥" + Tools.getShowMoneyString(amount - mOrderDetail.getAdd_on_fee()));
			// The detail page receives the deposit and remain amounts, read at tap time and passed
			// as floats.
			mTxtPayDetail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putFloat("order_pay_price", mOrderDetail.getDeposit_fee().getIntValue("amount"));
					bundle.putFloat("order_pay_remain", mOrderDetail.getRemain_fee().getIntValue("amount"));
					ActivityUtil.next((Activity) mContext, OrderPayDetailActivity.class, bundle);
				}
			});

			final float totalPrice = mOrderDetail.getTotal();

			// Only the first good is shown; the goods list must hold at least one entry or get(0)
			// throws IndexOutOfBoundsException.
			mTxtTitle.setText(mOrderDetail.getGoods().get(0).getGoods_info().getTitle());
			mTxtPrice.setText("¥" + Tools.getShowMoneyString(mOrderDetail.getGoods().get(0).getPrice()));
			mTxtNums.setText("x" + mOrderDetail.getGoods().get(0).getQuantity());
			mTxtOrderPrice.setText("¥" + Tools.getShowMoneyString(totalPrice));
			ImageLoader.getInstance().displayImage(orderDetail.getGoods().get(0).getGoods_info().getCover(), mImgProduct, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
			mImgProduct.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("good_id", mOrderDetail.getGoods().get(0).getGoods_id());
					ActivityUtil.next((Activity) mContext, GoodsDetailActivity.class, bundle);
				}
			});
			// Both requests start one after the other without waiting; each callback sets its own
			// text view, so they may finish in either order.
			httpGetDoctorInfoRequest();
			httpGetHospitalInfoRequest();
		
	}

	private void httpGetDoctorInfoRequest() {
		// Copies the first good's doctor ids into a new list, passes it to
		// Tools.removeDuplicateWithOrder, and posts it as JSON; the reply is parsed as an array of
		// Doctor.
		ArrayList<String> doctor_ids = new ArrayList<String>();
		for (String doctor:mOrderDetail.getGoods().get(0).getGoods_info().getDoctor_ids() ) {
			doctor_ids.add(doctor);
		}
		Tools.removeDuplicateWithOrder(doctor_ids);
		GetDoctorInfoTask m_GetDoctorInfoTask = new GetDoctorInfoTask(doctor_ids);
		m_GetDoctorInfoTask.setBeanClass(Doctor.class, BaseHttpTask.TYPE_ARRAY);
		m_GetDoctorInfoTask.setCallBack(new RequestCallback<List<Doctor>>() {

			@Override
			public void onStart() {
			
			}

			@Override
			public void onSuccess(String rspCode, List<Doctor> result) {
				// Only the first doctor's professional title is shown; an empty or null reply, or
				// an error, leaves the description unchanged.
				if (result!=null&&result.size()>0) {
					mTxtDesc.setText(result.get(0).getProfessional_title());
				}
				
			}

			@Override
			public void onError(String rspCode, String msg) {

			}

			@Override
			public void onFinish() {
				
			}
		});
		m_GetDoctorInfoTask.doPostWithJSON(mContext);
	}

	private void httpGetHospitalInfoRequest() {
		// Same flow as the doctor request, using the first good's hospital ids and parsing an
		// array of HospitalInfo.
		ArrayList<String> hospital_ids = new ArrayList<String>();
		for (String hospital:mOrderDetail.getGoods().get(0).getGoods_info().getHospital_ids() ) {
			hospital_ids.add(hospital);
		}
		
		Tools.removeDuplicateWithOrder(hospital_ids);
		GetHospitalInfoTask m_GetHospitalInfoTask = new GetHospitalInfoTask(hospital_ids);
		m_GetHospitalInfoTask.setBeanClass(HospitalInfo.class, BaseHttpTask.TYPE_ARRAY);
		m_GetHospitalInfoTask.setCallBack(new RequestCallback<List<HospitalInfo>>() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(String rspCode, List<HospitalInfo> result) {
				// The first hospital's name fills the hospital line; nothing changes on an empty
				// reply or an error.
				if (result!=null&&result.size()>0) {
					mTxtHospital.setText(result.get(0).getName());
				}
			
			}

			@Override
			public void onError(String rspCode, String msg) {

			}

			@Override
			public void onFinish() {
				
			}
		});
		m_GetHospitalInfoTask.doPostWithJSON(mContext);
	}
}
