/*
 * Lists ChildType items, one FilterTypeSubListAdapterView per row, and hands each row the selected
 * filter name before refreshing it with its item; setSelectFilterName changes that name for every
 * row at once.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.ChildType;
import com.norriza.yiqimei.view.adapter.adapterview.FilterTypeSubListAdapterView;

public class FilterTypeSubListAdapter extends CommonBaseAdapter<ChildType> {

    private String mSelectFilterName;

    public FilterTypeSubListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is built only when the list has none to recycle; the casts below rely on
        // recycled views coming from this adapter.
        if (convertView == null) {
            convertView = new FilterTypeSubListAdapterView(mContext);
        }
        ((FilterTypeSubListAdapterView) convertView).setSelectFilterName(mSelectFilterName);
        ((FilterTypeSubListAdapterView) convertView).refreshView(getItem(position));

        return convertView;
    }

    public void setSelectFilterName(String selectFilterName) {
        this.mSelectFilterName = selectFilterName;
        // Makes the list call getView again for its shown rows, so each picks up the new name.
        notifyDataSetChanged();
    }
}
