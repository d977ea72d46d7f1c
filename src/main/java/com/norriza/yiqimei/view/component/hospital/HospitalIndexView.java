/*
 * Shows a hospital's home tab: a horizontal strip of pictures, the address, an introduction,
 * contact buttons, and a grid of goods fetched from the server. setData binds a HospitalInfo to
 * all of these, wires the click navigation and starts the goods request. Until setData runs, the
 * phone number is null and the grid has no adapter. The consult button runs a login chain, first
 * the app login and then a chat-server login fetched through EasemobLoginTask if needed, before
 * handing off to the presenter. The context is cast to Activity and in places to HospitalActivity,
 * so the view must live in one.
 */
package com.norriza.yiqimei.view.component.hospital;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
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
import com.norriza.yiqimei.http.task.login.EasemobLoginTask;
import com.norriza.yiqimei.prsenter.impl.ease.EasePresenter;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.MarkerActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.ui.activity.hospital.HospitalActivity;
import com.norriza.yiqimei.ui.activity.hospital.HospitalDetailActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.vcamera.demo.utils.ToastUtils;
import com.norriza.yiqimei.view.adapter.HorizonAdapter;
import com.norriza.yiqimei.view.adapter.HospitalAdapter;

import java.util.ArrayList;
import java.util.List;

public class HospitalIndexView extends RelativeLayout {
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private HorizonAdapter mAdapter;
	private HospitalAdapter adapter;
	private Context mContext;

	private GridView mHospitalList;
	private TextView mTxtPosition;
	private TextView mTxtIntroduce;
	private String mPhone;
	private RelativeLayout mRlIntroduce;
	private EasePresenter easePresenter;

	public HospitalIndexView(Context context) {
		super(context);
		initView(context);
	}

	public HospitalIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HospitalIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		// The presenter is built once per view and reused by every consult tap.
		easePresenter = new EasePresenter(mContext);
		View view = LayoutInflater.from(context).inflate(R.layout.component_hospital_index_view, this);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
		mRlIntroduce = (RelativeLayout) view.findViewById(R.id.rl_hospital_introduce);
		mTxtPosition = (TextView) view.findViewById(R.id.txt_position);
		view.findViewById(R.id.img_online_consulting).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				onBtnConsult();
			}
		});
		view.findViewById(R.id.img_phone).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// mPhone is only set by setData, so tapping before then passes null to callPhone.
				Tools.callPhone((Activity) mContext, mPhone);
			}
		});
		mTxtIntroduce = (TextView) view.findViewById(R.id.txt_introdurce);
		// The lookup is cast to the scroll-friendly grid subclass but stored as a plain GridView.
		mHospitalList = (GridViewForScrollView) view.findViewById(R.id.grid_hospital_list);
		mLayoutManager = new LinearLayoutManager(context);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// Fixed size tells the RecyclerView that adapter changes do not resize it, and the
		// horizontal orientation makes the pictures scroll sideways.
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	}
	private void onBtnConsult() {
		// There are three outcomes. Without an app login, the user is sent to LoginActivity. With
		// a chat session already open, the presenter's hasLogin takes over. Otherwise chat
		// credentials are fetched first.
		if (TApplication.getInstance().isUserLogin()) {
			if (EMChat.getInstance().isLoggedIn()) {
				easePresenter.hasLogin();
			} else {
				EasemobLoginTask task = new EasemobLoginTask();
				task.setCallBack(new RequestCallback<String>() {

					// The progress dialog calls cast the context to HospitalActivity, so this path
					// needs that host.
					@Override
					public void onStart() {
						((HospitalActivity) mContext).showCommonProgreessDialog("请稍后...");
					}

					@Override
					public void onFinish() {
						((HospitalActivity) mContext).dismissCommonProgressDialog();
					}

					@Override
					public void onError(String statusCode, String error) {
						ToastUtils.showToast(error);
					}

					@Override
					public void onSuccess(String statusCode, String result) {
						// The response is parsed as a JSON object, and its "id" and "password"
						// fields become the chat-server login credentials.
						JSONObject jsonObject = JSON.parseObject(result);
						String user_id = jsonObject.getString("id");
						String password = jsonObject.getString("password");
						easePresenter.loginHuanxinServer(user_id, password);
					}
				});

				task.doPostWithJSON(mContext);
			}
		} else {

			ActivityUtil.next((HospitalActivity) mContext, LoginActivity.class);

		}
	}


	/**
	 * Each call builds new adapters and listeners, so calling it again replaces everything bound
	 * earlier.
	 */
	public void setData(final HospitalInfo info) {
		mPhone = info.getTelephon_number();
		mAdapter = new HorizonAdapter(info.getPictures());
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new HorizonAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, Object data) {
				// The position is found by value, so with duplicate URLs the first match wins;
				// tapping the third of [a, b, a] opens the browser at 0.
				int position = info.getPictures().indexOf(data);
				Bundle bundle = new Bundle();
				// This cast requires the pictures list to be an ArrayList at runtime, because
				// putStringArrayList takes that type.
				bundle.putStringArrayList("image_urls", (ArrayList<String>) info.getPictures());
				bundle.putInt("position", position);
				ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
			}
		});
		adapter = new HospitalAdapter(mContext);
		mHospitalList.setAdapter(adapter);
		mHospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Goods item = (Goods) parent.getAdapter().getItem(position);
				// Null items are skipped, and navigation goes ahead only when isNotFastClick
				// allows it.
				if (item != null) {
					if (AndroidUtil.isNotFastClick()) {
						Bundle bundle = new Bundle();
						bundle.putString("good_id", item.getId());
						ActivityUtil.next((Activity) mContext, GoodsDetailActivity.class, bundle);
					}
				}
			}
		});
		mTxtPosition.setText(info.getAddress());
		mTxtPosition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("extra_title", info.getName());
				// The map page receives the hospital's name and its coordinates as doubles.
				bundle.putDouble("extra_long", info.getLongitude());
				bundle.putDouble("extra_lat", info.getLatitude());
				ActivityUtil.next((Activity) mContext, MarkerActivity.class, bundle);
			}
		});
		mTxtIntroduce.setText(info.getIntroduce());
		mRlIntroduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The detail page gets the pictures, the full introduction text and the name.
				bundle.putStringArrayList("extras_url", (ArrayList<String>) info.getPictures());
				bundle.putString("extras_introduce", info.getIntroduce());
				bundle.putString("extras_title", info.getName());
				ActivityUtil.next((Activity) mContext, HospitalDetailActivity.class,bundle);
			}
		});
		// The goods request is sent last, after the grid's adapter exists for the callback to
		// fill.
		httpRequestHospitalGoods(info.getId());
	}

	private void httpRequestHospitalGoods(String hospital_id) {
		GetGoodListByHospitalIdTask task = new GetGoodListByHospitalIdTask(hospital_id);
		// The response is mapped to a list of Goods, matching the List<Goods> callback type.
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
				// A null result leaves the current list in place. Errors are shown as a toast
				// through the application instance, so no Activity is needed.
				if (result != null) {
					adapter.setList(result);
				}
			}
		});
		task.doPostWithJSON(mContext);
	}


}
