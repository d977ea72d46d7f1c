/*
 * Lists Goods items as ServiceListAdapterView rows, each given a shared doctor list and its own
 * position. setDoctorList replaces the doctor list and addDoctorList extends it, and both redraw
 * so every visible row is refreshed with the current doctors.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.view.adapter.adapterview.ServiceListAdapterView;

import java.util.List;

public class ServiceListAdapter extends CommonBaseAdapter<Goods> {
	/**
	 * Stays null until setDoctorList is called; addDoctorList needs it non-null.
	 */
	private List<Doctor> mDoctors = null;

	public ServiceListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is created only when none is offered for recycling, then refreshed with this
		// position's item.
		if (convertView == null) {
			convertView = new ServiceListAdapterView(mContext);
		}
		((ServiceListAdapterView) convertView).refreshView(getItem(position), mDoctors, position);
		return convertView;
	}

	/**
	 * Clears the previously set list before replacing it, so the caller's earlier list is emptied
	 * too, unless the same list is passed again.
	 */
	public void setDoctorList(List<Doctor> result) {
		if(mDoctors != null && mDoctors != result) {
			mDoctors.clear();
		}
		mDoctors = result;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list last given to setDoctorList, so that caller's list grows too;
	 * setDoctorList must have received a non-null list first.
	 */
	public void addDoctorList(List<Doctor> result) {
		mDoctors.addAll(result);
		notifyDataSetChanged();
	}
}
