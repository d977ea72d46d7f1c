/*
 * A single grid cell for a service type. It inflates its layout into itself and hides the update
 * badge. refreshViews fills in the name and loads the icon through ImageLoader with icon_outline
 * as placeholder options.
 */
package com.norriza.yiqimei.view.component.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.service.ServiceList;
import com.norriza.yiqimei.util.ImageLoaderUtil;

public class ServiceTypeGridAdapterView extends RelativeLayout {

	private static final String TAG = ServiceTypeGridAdapterView.class.getSimpleName();

	//引用组件
	private ImageView mIvIcon;
	private TextView mTvName;
	private ImageView mIvHasUpdate;

	public ServiceTypeGridAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ServiceTypeGridAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ServiceTypeGridAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.adapter_view_service_type_grid, this);
		mIvIcon = (ImageView) findViewById(R.id.iv_icon);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mIvHasUpdate = (ImageView) findViewById(R.id.iv_has_update);
		// The badge starts hidden, and nothing here shows it again.
		mIvHasUpdate.setVisibility(View.GONE);
	}

	/**
	 * serviceList must be non-null: the log line tolerates null through string concatenation, but
	 * getName would throw.
	 */
	public void refreshViews(ServiceList serviceList) {
		LoggerUtil.d(TAG, "refreshViews serviceList = " + serviceList);
		//设置详情item名称
		mTvName.setText(serviceList.getName());
		ImageLoader.getInstance().displayImage(serviceList.getIcon(), mIvIcon, ImageLoaderUtil.getDisplayImageOptions(R.drawable.icon_outline));
	}

}
