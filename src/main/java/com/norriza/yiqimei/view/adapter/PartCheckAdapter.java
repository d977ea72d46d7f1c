/*
 * Adapter that shows body-part strings as PartCheckButton rows; getView only sets each row's
 * label.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.view.component.user.PartCheckButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartCheckAdapter extends CommonBaseAdapter<String> {
    /**
     * setCheckItem stores this index and redraws, but getView does not read it, so rows receive
     * only their label.
     */
    private int checkItemPosition = 0;
    private ArrayList<String> mParts;
    public static int temp = -1;
    HashMap<Integer, Boolean> isSelect;
    private String str;

    public PartCheckAdapter(Context context) {
        super(context);
        if (mParts == null) {
            mParts = new ArrayList<>();
        }
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;

        notifyDataSetChanged();
    }

    @Override
    public void setList(List<String> list) {
        // Just delegates; unlike the other check adapters, it builds no isSelect map.
        super.setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new PartCheckButton(mContext);
        }

        ((PartCheckButton) convertView).refreshViews(getItem(position));

        return convertView;
    }


    public void notifyDataSetChanged(String str) {
        this.str = str;
        this.notifyDataSetChanged();
    }

}
