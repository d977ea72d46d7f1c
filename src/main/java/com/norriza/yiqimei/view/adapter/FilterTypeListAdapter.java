/*
 * List adapter for ParentType rows that also hands the currently selected filter name to every row
 * it binds.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.ParentType;
import com.norriza.yiqimei.view.adapter.adapterview.FilterTypeListAdapterView;

public class FilterTypeListAdapter extends CommonBaseAdapter<ParentType> {

    private String mSelectFilterName;

    public FilterTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row, new or recycled, then receives the current selected name before refreshView,
        // so a recycled row does not keep a name from an earlier bind.
        if (convertView == null) {
            convertView = new FilterTypeListAdapterView(mContext);
        }
        ((FilterTypeListAdapterView) convertView).setSelectFilterName(mSelectFilterName);
        ((FilterTypeListAdapterView) convertView).refreshView(getItem(position), position);

        return convertView;
    }

    public void setSelectFilterName(String selectFilterName) {
        // Redraws visible rows so they pick up the new name.
        this.mSelectFilterName = selectFilterName;
        notifyDataSetChanged();
    }
}
