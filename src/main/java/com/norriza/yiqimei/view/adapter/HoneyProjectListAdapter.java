/*
 * Binds each Goods row with a doctor list and a discount JSON object that every row shares. The
 * doctor list is replaced or extended through its setters, while the discount value is accepted
 * only once.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.view.adapter.adapterview.HoneyProjectAdapterView;

import java.util.List;

public class HoneyProjectListAdapter extends CommonBaseAdapter<Goods> {

    private List<Doctor> mDoctors = null;
    private JSONObject mDiscountValue;

    public HoneyProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new HoneyProjectAdapterView(mContext);
        }
        ((HoneyProjectAdapterView) convertView).refreshView(getItem(position), mDoctors, mDiscountValue);
        return convertView;
    }

    /**
     * Empties the old doctor list object before taking result, which affects anyone else holding
     * that list, unless the same list is passed again.
     */
    public void setDoctorList(List<Doctor> result) {
        if (null != mDoctors && mDoctors != result) {
            this.mDoctors.clear();
        }

        this.mDoctors = result;
        notifyDataSetChanged();
    }

    public void addDoctorList(List<Doctor> result) {
        // Adds to the list object held since setDoctorList, which must therefore be called first.
        this.mDoctors.addAll(result);
        notifyDataSetChanged();
    }

    public void setDiscountValue(JSONObject result) {
        // Only the first non-null value sticks: after a call with A, a later call with B is
        // ignored, while a null argument leaves the slot open for the next call.
        if (null == mDiscountValue) {
            mDiscountValue = result;
            notifyDataSetChanged();
        }
    }
}
