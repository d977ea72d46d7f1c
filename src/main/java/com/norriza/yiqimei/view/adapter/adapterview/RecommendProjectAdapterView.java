/*
 * Binds one recommended goods entry into a row: cover, exclusive label, title, price, an
 * amount-off figure from a per-mille discount, and a doctor's professional title looked up by the
 * goods' doctor ids. refreshView is the only entry point. It skips the parts it cannot fill when
 * the item, discount or doctor list is null, and leaves those views as they were. Tapping the
 * recommend view opens the goods detail screen flagged as discounted.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;

import java.util.List;

/**
 * The custom layout of item view
 */
public class RecommendProjectAdapterView extends RelativeLayout{

    private ImageView mImgCover;
    private TextView mTxtLabel;
    private TextView mTxtTitle;
    private TextView mTxtDoctorDesc;
    private TextView mTxtPrice;
    private TextView mTxtRecommend;
    private TextView mTxtReducePrice;


    private Context mContext;

    public RecommendProjectAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendProjectAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendProjectAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext  =  context;
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_recommend_project, this);


        mImgCover = (ImageView) view.findViewById(R.id.img_cover);
        mTxtLabel = (TextView) view.findViewById(R.id.txt_product_label);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_product_title);
        mTxtDoctorDesc = (TextView) view.findViewById(R.id.txt_product_desc);
        mTxtPrice = (TextView) view.findViewById(R.id.txt_product_price);
        mTxtRecommend = (TextView) view.findViewById(R.id.txt_recommend);
        mTxtReducePrice = (TextView) view.findViewById(R.id.txt_reduce_price);
    }

    public void refreshView(final Goods item, List<Doctor> mDoctors, Integer discountValue) {
        if (discountValue!=null && item != null){
            // The discount is in thousandths of the price: a price of 2000 with discountValue 50
            // gives 2000 × 0.05 = 100 off. The float cast keeps 50/1000 from truncating to 0.
            mTxtReducePrice.setText("立减" + Tools.getShowMoneyString(item.getPrice()*((float)discountValue/1000)));
        }
        if(item != null){
            ImageLoader.getInstance().displayImage(item.getCover(), mImgCover, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
            // Any non-zero show_exclusive shows the label; zero hides it, so a reused row is reset
            // either way.
            if (item.getShow_exclusive()!=0){
                mTxtLabel.setVisibility(View.VISIBLE);
            }else {
                mTxtLabel.setVisibility(View.GONE);
            }
            mTxtTitle.setText(item.getTitle());
            mTxtPrice.setText("¥"+ Tools.getShowMoneyString(item.getPrice()));
            // The listener captures item, so it opens the detail page for the goods this call
            // bound, under "good_id" with the discount flag.
            mTxtRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("good_id", item.getId());
                    bundle.putInt("good_discount", GoodsDetailActivity.GOOD_HAS_DISCOUNT);
                    ActivityUtil.next((Activity) mContext, GoodsDetailActivity.class, bundle);
                }
            });



            // With a null doctor list the description is left as it was.
            if (mDoctors!=null){
                Doctor doctor = null;
                // The break exits only the inner loop, so scanning goes on through all doctors and
                // the last matching doctor wins. If doctors A and B are both listed in the goods'
                // doctor_ids, B's title is shown.
                for (Doctor doctorInfo : mDoctors) {
                    for (String doctorId:item.getDoctor_ids()){
                        if (doctorInfo.getId().equals(doctorId)){
                            doctor = doctorInfo;
                            break;
                        }

                    }
                }
                // When no doctor matches, the description keeps whatever text it already had.
                if (doctor!=null){
                    mTxtDoctorDesc.setText(doctor.getProfessional_title());
                }
            }
        }
    }
}
