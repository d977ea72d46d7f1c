/*
 * Binds one goods row: cover image, exclusive label, bracketed title with description, price,
 * reservation count and a doctor and hospital line. initView inflates the goods layout and caches
 * its views. refreshView fills them from a Goods item. It uses the optional doctor list only to
 * decide whether the doctor line is built from the goods' own name lists or taken from its
 * description. A null item leaves the row unchanged.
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
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;

import java.util.List;

public class ServiceListAdapterView extends RelativeLayout {

    private ImageView mImgCover;
    private TextView mTxtLabel;
    private TextView mTxtTitle;
    private TextView mTxtDoctorDesc;
    private TextView mTxtPrice;
    private TextView mTxtReserveCount;

    public ServiceListAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public ServiceListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ServiceListAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_goods_item, this);
        mImgCover = (ImageView) view.findViewById(R.id.img_cover);
        mTxtLabel = (TextView) view.findViewById(R.id.txt_product_label);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_product_title);
        mTxtDoctorDesc = (TextView) view.findViewById(R.id.txt_doctor_desc);
        mTxtPrice = (TextView) view.findViewById(R.id.txt_product_price);
        mTxtReserveCount = (TextView) view.findViewById(R.id.txt_reserve_count);
    }

    public void refreshView(Goods item, List<Doctor> mDoctors, int position) {
        if (item != null) {
            // A non-empty thumbnail wins and is loaded with the extra option argument 4. Otherwise
            // the cover URL is loaded with options that set only the default drawable.
            if (item.getThumb_pic() != null && !TextUtils.isEmpty(item.getThumb_pic())) {
                ImageLoader.getInstance().displayImage(item.getThumb_pic(),
                        mImgCover,
                        ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default, 4));
            } else {
                ImageLoader.getInstance().displayImage(item.getCover(),
                        mImgCover,
                        ImageLoaderUtil.getDisplayImageOptions(
                                R.drawable.bg_default));
            }
            // Any non-zero flag shows the label and zero hides it, so a recycled row is reset
            // either way.
            if (item.getShow_exclusive() != 0) {
                mTxtLabel.setVisibility(VISIBLE);
            } else {
                mTxtLabel.setVisibility(GONE);
            }
            // A null description leaves only the bracketed title. An empty one gives the same
            // text, since it appends nothing.
            if (item.getDescription() != null) {
                mTxtTitle.setText("【" + item.getTitle() + "】" + item.getDescription());
            } else {
                mTxtTitle.setText("【" + item.getTitle() + "】");
            }
            mTxtPrice.setText("¥" + Tools.getShowMoneyString(item.getPrice()));
            mTxtReserveCount.setText(item.getReserved_count() + "人预定");

            // With a doctor list, the row searches it for a doctor whose id appears in the goods'
            // doctor_ids. The break exits only the inner id loop, so the outer loop keeps going
            // and doctor ends as the last list entry that matched.
            if (mDoctors != null) {
                Doctor doctor = null;
                for (Doctor doctorInfo : mDoctors) {
                    for (String doctorId : item.getDoctor_ids()) {
                        if (doctorInfo.getId().equals(doctorId)) {
                            doctor = doctorInfo;
                            break;
                        }
                    }
                }

                // The matched doctor only decides whether the line is written; without one the line
                // is emptied. The text comes from the goods' own name lists, each loop over its own
                // list. For example, ["X"] and ["H"] give "X H".
                if (doctor != null) {
                    StringBuilder desc = new StringBuilder();
                    for (int i = 0; i < item.getDoctor_names().size(); i++) {
                        desc.append(item.getDoctor_names().get(i));
                    }
                    // Exactly one space separates the doctor names from the hospital names. Names
                    // within each list are joined with no separator, so ["A","B"] gives "AB".
                    desc.append(" ");

                    for (int i = 0; i < item.getHospital_names().size(); i++) {
                        desc.append(item.getHospital_names().get(i));
                    }
                    mTxtDoctorDesc.setText(desc.toString());

                } else {
                    mTxtDoctorDesc.setText("");
                }
            } else {
                // Without a doctor list, the doctor line falls back to the goods description,
                // which may be null.
                mTxtDoctorDesc.setText(item.getDescription());
            }
        }
    }
}
