/*
 * Binds each RecommendHoneyMessage row together with one goods list shared by all rows.
 * setGoodsList replaces that list and addGoodsList appends to it, and each is followed by a
 * redraw.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.view.adapter.adapterview.HoneyCircleAdapterView;

import java.util.List;

public class HoneyCircleListAdapter extends CommonBaseAdapter<RecommendHoneyMessage> {

    private List<Goods> mGoods = null;

    public HoneyCircleListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new HoneyCircleAdapterView(mContext);
        }

        ((HoneyCircleAdapterView) convertView).refreshView(getItem(position), mGoods);
        return convertView;
    }

    /**
     * Empties the old goods list object before taking result, which affects anyone else holding
     * that list, unless the same list is passed again.
     */
    public void setGoodsList(List<Goods> result) {
        if (null != mGoods && mGoods != result) {
            this.mGoods.clear();
        }
        this.mGoods = result;
        notifyDataSetChanged();
    }

    public void addGoodsList(List<Goods> result) {
        // Appends into the list last given to setGoodsList, which is the caller's own object, so
        // that caller's list grows too; setGoodsList must have been called first, since mGoods
        // starts null.
        this.mGoods.addAll(result);
        notifyDataSetChanged();
    }
}
