/*
 * Binds one recommended-goods row: cover, exclusive label, title, price, a discount line and a
 * bonus line computed from a discount JSON, and a doctor line chosen from a doctor list. When a
 * matching doctor is found, the recommend button posts a message with type 6 and a JSON content
 * with goods_id and msg keys. HoneyCircleAdapterView renders exactly that shape as a goods card.
 * The click handler and the request callbacks cast the context to HoneyCircleActivity, so this
 * view must be created inside that activity.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.message.SendMessageTask;
import com.norriza.yiqimei.ui.activity.confidant.HoneyCircleActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;

import java.util.List;

/**
 * Honey选出来的项目
*/
public class HoneyProjectAdapterView extends RelativeLayout {

    /**
     * Kept so that the click handler and callbacks can reach the hosting HoneyCircleActivity, and
     * so the send task can post with it.
     */
    private Context mContext;
    
    private ImageView mImgCover;
    private TextView mTxtLabel;
    private TextView mTxtTitle;
    private TextView mTxtDoctorDesc;
    private TextView mTxtPrice;
    private TextView mTxtRecommend;
    private TextView mTxtHerDesc;
    private TextView mTxtMineDesc;
    private TextView mTxtReducePrice;
    
    /**
     * Last bound goods. httpSendMessageRecommend reads its id when the button is clicked.
     */
    private Goods mGoods;
    
    public HoneyProjectAdapterView(Context context) {
		super(context);
		initView(context);
	}

	public HoneyProjectAdapterView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HoneyProjectAdapterView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){
		mContext = context;
		View mView = LayoutInflater.from(context).inflate(R.layout.adapter_view_project_timeline, this);
		mImgCover = (ImageView) mView.findViewById(R.id.img_cover);
		mTxtLabel = (TextView) mView.findViewById(R.id.txt_product_label);
		mTxtTitle = (TextView) mView.findViewById(R.id.txt_product_title);
		mTxtDoctorDesc = (TextView) mView.findViewById(R.id.txt_product_desc);
		mTxtPrice = (TextView) mView.findViewById(R.id.txt_product_price);
		mTxtRecommend = (TextView) mView.findViewById(R.id.txt_recommend);
		mTxtHerDesc = (TextView) mView.findViewById(R.id.txt_her_desc);
		mTxtMineDesc = (TextView) mView.findViewById(R.id.txt_mine_desc);
	}

	/**
	 * Shared between refreshView, which selects it, and httpSendMessageRecommend, which reads its
	 * description at click time.
	 */
	Doctor doctor = null;
	public void refreshView(final Goods item,final List<Doctor> mDoctors,JSONObject discountValue) {
		mGoods = item;
		
		// If discountValue or item is null, both discount lines keep the text from an earlier
		// bind.
		if(discountValue != null && item != null){
			// discount is in thousandths of the price. For example, price 200 with discount 50
			// gives 200 * 0.05 = 10 off. Dividing by 1000f keeps the fraction, and fastjson's
			// getIntValue gives 0 for a missing key.
			mTxtHerDesc.setText("通过你的优惠权购买，减"+Tools.getShowMoneyString(item.getPrice() * (discountValue.getIntValue("discount")/1000f)));
			// Only a weight above 1 shows a computed bonus, using the same thousandths rule. For
			// example, bonus 30 on price 200 gives 6. Otherwise a generic reward line is shown.
			if(discountValue.getIntValue("weight") > 1){
				mTxtMineDesc.setText("完成订单后，获得"+Tools.getShowMoneyString(item.getPrice() * (discountValue.getIntValue("bonus")/1000f))+"红包奖励");
			}else{
				mTxtMineDesc.setText("完成订单后，获得相应红包奖励");
			}
		}
		
		
		// A null item leaves the discount lines, cover, label, title, price and doctor line
		// unchanged.
		if(item == null){
			return;
		}
		ImageLoader.getInstance().displayImage(item.getCover(), mImgCover,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
		// Any nonzero show_exclusive shows the label.
		if(item.getShow_exclusive() != 0){
			mTxtLabel.setVisibility(View.VISIBLE);
		}else{
			mTxtLabel.setVisibility(View.GONE);
		}
		mTxtTitle.setText(item.getTitle());
		mTxtPrice.setText("¥"+Tools.getShowMoneyString(item.getPrice()));
		// Returning here skips the doctor reset below, so the listener and doctor text from the
		// last bind remain.
		if(mDoctors == null){
			return;
		}
		// The break leaves only the inner id loop, so the last doctor in mDoctors whose id appears
		// in doctor_ids wins. Without one, the recommend button does nothing and the doctor line is
		// empty, whatever an earlier bind of this view set.
		doctor = null;
		for(Doctor doctorInfo : mDoctors){
			for(String doctorId : item.getDoctor_ids()){
				if(doctorInfo.getId().equals(doctorId)){
					doctor = doctorInfo;
					break;
				}
			}
		}
		if(doctor == null){
			mTxtRecommend.setOnClickListener(null);
			mTxtDoctorDesc.setText("");
			return;
		}
		// The receiver id is fetched from the activity when the button is clicked, not when the
		// row is bound.
		mTxtRecommend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String receiver_id = ((HoneyCircleActivity)mContext).getHoneyId();
				httpSendMessageRecommend(receiver_id);
			}
		});
		mTxtDoctorDesc.setText(doctor.getProfessional_title());
	}
    
	/**
	 * 蜜蜂推荐给蜜友
	 */
	private void httpSendMessageRecommend(String receiver_id) {
		// goods_id and msg are the keys HoneyCircleAdapterView reads for scope 6. doctor_desc
		// comes from the doctor chosen in refreshView.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("goods_id", mGoods.getId());
		jsonObject.put("msg", "向您推荐了");
		jsonObject.put("doctor_desc", doctor.getDescription());
		// Type 6 matches the scope that HoneyCircleAdapterView shows as a goods card.
		SendMessageTask task = new SendMessageTask(6, receiver_id,jsonObject.toJSONString());
		task.setCallBack(new RequestCallback<String>() {

			// The progress dialog shown here is dismissed in onFinish.
			@Override
			public void onStart() {
				((HoneyCircleActivity)mContext).showCommonProgreessDialog("推荐中");
			}

			@Override
			public void onFinish() {
				((HoneyCircleActivity)mContext).dismissCommonProgressDialog();
			}

			@Override
			public void onError(String statusCode, String error) {
				// The server's error text is toasted on the application context rather than the
				// activity.
				ToastUtil.showMessage(TApplication.getInstance(), error);
			}

			@Override
			public void onSuccess(String statusCode, String result) {
				ToastUtil.showMessage(TApplication.getInstance(), "推荐成功");
			}
		});
		task.doPostWithJSON(mContext);

	}

}
