/*
 * Single-choice list of city strings drawn with CityCheckButton rows. setCheckItem stores the
 * chosen index and refreshes; getView then marks that row checked and every other bound row
 * unchecked, and getSelect reads the chosen string back.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.view.component.CityCheckButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityCheckAdapter extends CommonBaseAdapter<String> {
    /**
     * -1 means nothing chosen yet; getView then leaves each row's check state untouched.
     */
    private int checkItemPosition = -1;
    private ArrayList<String> mParts;
    public static int temp = -1;
    HashMap<Integer, Boolean> isSelect;
    private String str;

    public CityCheckAdapter(Context context) {
        super(context);
        if (mParts == null) {
            mParts = new ArrayList<>();
        }
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;

        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same mParts list on each call, so a list returned earlier changes
     * too. Needs an in-range index from setCheckItem, which the initial -1 is not.
     */
    public ArrayList<String> getSelect() {
        mParts.clear();
        mParts.add(getList().get(checkItemPosition));

        return mParts;
    }

    @Override
    public void setList(List<String> list) {
        super.setList(list);
        isSelect = new HashMap<Integer, Boolean>();
        for (int i = 0; i < getList().size(); i++) {
            // One false entry per index, e.g. 3 cities give {0=false, 1=false, 2=false}.
            isSelect.put(i, false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CityCheckButton(mContext);
        }

        ((CityCheckButton) convertView).refreshViews(getItem(position));

        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                ((CityCheckButton) convertView).setCheck(true);

            } else {
                ((CityCheckButton) convertView).setCheck(false);
            }
        }

        return convertView;
    }


    public void notifyDataSetChanged(String str) {
        this.str = str;
        this.notifyDataSetChanged();
    }
}
