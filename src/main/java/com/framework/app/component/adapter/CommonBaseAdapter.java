package com.framework.app.component.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List of T. Subclasses write getView. setList(null) leaves an empty list,
 * so getList() is never null.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    private List<T> mList = new ArrayList<T>();

    public CommonBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Shows list (the adapter keeps this list; null means none).
     */
    public void setList(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Appends list (null or empty adds nothing).
     */
    public void addList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
