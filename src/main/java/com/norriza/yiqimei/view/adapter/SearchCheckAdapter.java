/*
 * Shows strings as SearchCheckButton rows where at most one row, the one at checkItemPosition, is
 * checked. setCheckItem records the choice and redraws, and getSelect then returns the chosen
 * string in a one-element list. setList also rebuilds a position-to-flag map with every entry
 * false.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.view.SearchCheckButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCheckAdapter extends CommonBaseAdapter<String> {
	public static int temp = -1;
	/**
	 * -1 means no row has been chosen yet.
	 */
	private int checkItemPosition = -1;
	private String str;
	private ArrayList<String> mParts;
	HashMap<Integer, Boolean> isSelect;

	public SearchCheckAdapter(Context ctx) {
		super(ctx);
		if (mParts == null) {
			mParts = new ArrayList<String>();
		}
	}

	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Reuses one list across calls, so an earlier returned object is emptied and refilled;
	 * setCheckItem must first have set a position inside the list.
	 */
	public ArrayList<String> getSelect() {
		mParts.clear();
		mParts.add(getList().get(checkItemPosition));
		return mParts;
	}

	@Override
	public void setList(List<String> list) {
		super.setList(list);
		// A new map per list, one false entry per index; three items give keys 0, 1 and 2.
		isSelect = new HashMap<Integer, Boolean>();
		for (int i = 0; i < getList().size(); i++) {
			isSelect.put(i, false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new SearchCheckButton(mContext);
		}
		((SearchCheckButton) convertView).refreshViews(getItem(position));
		// While no position is chosen, the button keeps whatever check state it already has.
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {			
				((SearchCheckButton) convertView).setCheck(true);
			} else {
				((SearchCheckButton) convertView).setCheck(false);				
			}
		}
		return convertView;
	}
	
	/**
	 * Stores the string and redraws; getView does not read it.
	 */
	public void notifyDataSetChanged(String str){
		this.str = str;
		notifyDataSetChanged();	
		
	}

}
