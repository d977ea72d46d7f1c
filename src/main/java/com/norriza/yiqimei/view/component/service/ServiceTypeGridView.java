/*
 * Compound view that inflates a layout holding a grid, fills the grid through one
 * ServiceTypeGridAdapter created at construction, and opens FilterActivity when a cell is tapped.
 * Callers push data with setServiceType, which hands the list to that adapter. A tap reads the
 * clicked ServiceList back from the same adapter and passes its name and a fixed type value to
 * FilterActivity in a Bundle.
 */
package com.norriza.yiqimei.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.service.ServiceList;
import com.norriza.yiqimei.ui.activity.filter.FilterActivity;

import java.util.List;

public class ServiceTypeGridView extends RelativeLayout {

    private static final String TAG = ServiceTypeGridView.class.getSimpleName();
    private ServiceTypeGridAdapter mServiceTypeGridAdapter;
    private GridView mGridView;
    /**
     * Kept so the click handler can start an activity; it is cast to Activity there, so the view
     * must be built with an Activity context.
     */
    private Context mContext;

    public ServiceTypeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ServiceTypeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceTypeGridView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        this.mContext = context;
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // which is why findViewById on this finds the grid.
        LayoutInflater.from(context).inflate(R.layout.component_service_type_grid_view,this);
        mGridView = (GridView) findViewById(R.id.gv_service_type);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the grid's own adapter at the tapped position, so the
                // adapter's getItem must return ServiceList objects or this cast fails.
                ServiceList serviceList = (ServiceList) parent.getAdapter().getItem(position);
                serviceList.getType();
                Bundle bundle = new Bundle();

                bundle.putString("extras_title" ,serviceList.getName());
                bundle.putString("extras_type" ,"beautiful");
                // Any non-Activity context throws ClassCastException here on the first tap rather
                // than at construction.
                ActivityUtil.next((Activity) mContext,FilterActivity.class,bundle);
            }
        });
        mServiceTypeGridAdapter = new ServiceTypeGridAdapter(context);
        mGridView.setAdapter(mServiceTypeGridAdapter);
    }

    /**
     * Every constructor calls initViews, so the adapter already exists and this setter is safe to
     * call right after creation.
     */
    public void setServiceType(List<ServiceList> serviceList){
        LoggerUtil.d(TAG,"setServiceType serviceList = "+serviceList);
        mServiceTypeGridAdapter.setList(serviceList);
    }
}
