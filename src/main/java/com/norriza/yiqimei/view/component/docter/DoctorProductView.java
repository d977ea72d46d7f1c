/*
 * A grid of one doctor's goods, built as a RelativeLayout. The constructors only inflate the
 * layout. setData creates a fresh adapter, starts the goods request whose success callback fills
 * that adapter, and attaches a tap handler that opens goods detail. The request and tap handling
 * match those of DoctorIndexView, without the profile parts.
 */
package com.norriza.yiqimei.view.component.docter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.GetGoodsListByDoctorId;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.view.adapter.HospitalAdapter;

import java.util.List;

public class DoctorProductView extends RelativeLayout {

    private Context mContext;
    private HospitalAdapter adapter;
    private GridView mHospitalList;

    public DoctorProductView(Context context) {
        super(context);
        initView(context);
    }

    public DoctorProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoctorProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by every constructor. The grid in the layout must be a GridViewForScrollView for this
     * cast to succeed.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_hospital_product_view, this);
        mHospitalList = (GridViewForScrollView) view.findViewById(R.id.grid_hospital_list);
    }

    /**
     * The adapter is created and attached before the request starts, because the success callback
     * writes into the adapter field. Calling setData again replaces the adapter and sends a new
     * request.
     */
    public void setData(String doctor_id) {
        adapter = new HospitalAdapter(mContext);
        mHospitalList.setAdapter(adapter);
        httpRequestDoctorGoods(doctor_id);
        mHospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps that map to no item are ignored, and AndroidUtil.isNotFastClick suppresses
                // quick repeats so one GoodsDetailActivity opens, given the item id under
                // "good_id".
                Goods item = (Goods) parent.getAdapter().getItem(position);
                if (item != null) {
                    if (AndroidUtil.isNotFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("good_id", item.getId());
                        ActivityUtil.next((Activity) mContext,
                                GoodsDetailActivity.class, bundle);
                    }
                }
            }
        });
    }



    private void httpRequestDoctorGoods(String doctor_id) {
        // Requests with the constant 1 and the doctor id, and TYPE_ARRAY parses the reply as a
        // list of Goods.
        GetGoodsListByDoctorId task = new GetGoodsListByDoctorId(1, doctor_id);
        task.setBeanClass(Goods.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Goods>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                // Failures are shown as a toast through the application instance.
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, List<Goods> result) {

                // A null result keeps whatever list the adapter already holds.
                if (result != null) {
                    adapter.setList(result);
                }

            }
        });
        task.doPostWithJSON(mContext);
    }

}
