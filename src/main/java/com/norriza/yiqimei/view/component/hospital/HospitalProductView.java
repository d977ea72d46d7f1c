/*
 * Shows only a hospital's goods grid. setData installs a fresh adapter, requests that hospital's
 * goods from the server, and opens the goods detail page when a loaded item is tapped. The request
 * and click handling match the grid in HospitalIndexView.
 */
package com.norriza.yiqimei.view.component.hospital;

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
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.GetGoodListByHospitalIdTask;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.view.adapter.HospitalAdapter;

import java.util.List;

public class HospitalProductView extends RelativeLayout {

	private Context mContext;

	private GridView mHospitalList;
	private HospitalAdapter adapter;

	public HospitalProductView(Context context) {
		super(context);
		initView(context);
	}

	public HospitalProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HospitalProductView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.component_hospital_product_view, this);
		// The scroll-friendly grid subclass is stored as a plain GridView.
		mHospitalList = (GridViewForScrollView) view.findViewById(R.id.grid_hospital_list);
	}

	public void setData(final HospitalInfo info) {
		// A new adapter on each call discards any list shown before.
		adapter = new HospitalAdapter(mContext);
		mHospitalList.setAdapter(adapter);
		httpRequestHospitalGoods(info.getId());
		mHospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Goods item = (Goods) parent.getAdapter().getItem(position);
				// Null items are ignored, and navigation happens only when isNotFastClick allows
				// it.
				if (item != null) {
					if (AndroidUtil.isNotFastClick()) {
						Bundle bundle = new Bundle();
						bundle.putString("good_id", item.getId());
						ActivityUtil.next((Activity) mContext, GoodsDetailActivity.class, bundle);
					}
				}
			}
		});
	}

	private void httpRequestHospitalGoods(String hospital_id) {
		GetGoodListByHospitalIdTask task = new GetGoodListByHospitalIdTask(hospital_id);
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
				ToastUtil.showMessage(TApplication.getInstance(), error);
			}

			@Override
			public void onSuccess(String statusCode, List<Goods> result) {
				// A null result keeps the grid as it is, and errors are reported only as a toast
				// through the application instance.
				if (result != null) {
					adapter.setList(result);
				}
			}
		});
		task.doPostWithJSON(mContext);
	}
}
