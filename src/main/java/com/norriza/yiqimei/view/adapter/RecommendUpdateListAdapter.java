/*
 * Lists RecommendHoneyMessage items as RecommendUpdateAdapterView rows, each also given a shared
 * goods list and a discount value. setGoodsList replaces the goods list, addGoodsList extends it,
 * and setDiscountValue sets the discount once. Each of these calls notifyDataSetChanged, so every
 * visible row is redrawn with the new shared data.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.view.adapter.adapterview.RecommendUpdateAdapterView;

import java.util.List;

public class RecommendUpdateListAdapter extends CommonBaseAdapter<RecommendHoneyMessage> {
	
	/**
	 * Stays null until setGoodsList is called; addGoodsList needs it non-null.
	 */
	private List<Goods> mGoods = null;
	private Integer mDiscountValue;

	public RecommendUpdateListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is created only when none is offered for recycling, and either way it is
		// refreshed with this position's message.
		if (convertView == null) {
			convertView = new RecommendUpdateAdapterView(mContext);
		}
		((RecommendUpdateAdapterView) convertView).refreshView(getItem(position), mGoods, mDiscountValue);
		return convertView;
	}

	/**
	 * Clears the previously set list before replacing it, so the caller's earlier list is emptied
	 * too, unless the same list is passed again.
	 */
	public void setGoodsList(List<Goods> result) {
		if(mGoods != null && mGoods != result) {
			mGoods.clear();
		}
		mGoods = result;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list last given to setGoodsList, so that caller's list grows too;
	 * setGoodsList must have received a non-null list first.
	 */
	public void addGoodsList(List<Goods> result) {
		mGoods.addAll(result);
		notifyDataSetChanged();
	}
	
	public void setDiscountValue(Integer result) {
		// Only the first non-null value sticks: after setDiscountValue(80), a later
		// setDiscountValue(90) is ignored, while null keeps the field open.
		if(mDiscountValue == null) {
			mDiscountValue = result;
			notifyDataSetChanged();
		}
	}
}
