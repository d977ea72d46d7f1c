/*
 * Lists Goods items as RecommendProjectAdapterView rows, each also given a shared doctor list and
 * a discount value. setDoctorList replaces the doctor list, addDoctorList extends it, and
 * setDiscountValue sets the discount once. Each of these calls notifyDataSetChanged, so every
 * visible row is refreshed with the new shared data.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.view.adapter.adapterview.RecommendProjectAdapterView;

import java.util.List;

public class RecommendProjectListAdapter extends CommonBaseAdapter<Goods> {
	
	/**
	 * Stays null until setDoctorList is called; addDoctorList needs it non-null.
	 */
	private List<Doctor> mDoctors = null;
	private Integer mDiscountValue;

	public RecommendProjectListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is created only when none is offered for recycling, and either way it is
		// refreshed with this position's item.
		if (convertView == null) {
			convertView = new RecommendProjectAdapterView(mContext);
		}
		((RecommendProjectAdapterView) convertView).refreshView(getItem(position), mDoctors, mDiscountValue);
		return convertView;
	}

	/**
	 * Clears the previously set list before replacing it, so the list the caller passed earlier is
	 * emptied as well, unless the same list is passed again.
	 */
	public void setDoctorList(List<Doctor> result) {
		if(mDoctors != null && mDoctors != result) {
			mDoctors.clear();
		}
		mDoctors = result;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list last given to setDoctorList, so that caller's list grows as well;
	 * setDoctorList must have received a non-null list first.
	 */
	public void addDoctorList(List<Doctor> result) {
		mDoctors.addAll(result);
		notifyDataSetChanged();
	}
	
	public void setDiscountValue(Integer result) {
		// Only the first non-null value sticks: after setDiscountValue(80), a later
		// setDiscountValue(90) is ignored, while a null argument leaves the field open for the
		// next call.
		if(mDiscountValue == null) {
			mDiscountValue = result;
			notifyDataSetChanged();
		}
	}
}
