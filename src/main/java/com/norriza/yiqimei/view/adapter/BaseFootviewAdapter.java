package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that puts a "load more" button at the foot of its ListView. The button shows
 * once the data fills a page of PAGE_SIZE rows.
 */
public abstract class BaseFootviewAdapter<T> extends BaseAdapter {

    /**
     * Rows shown before the rest is reached through the load-more button.
     */
    public static final int PAGE_SIZE = 5;

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> mShowObjects = new ArrayList<T>();

    private Button mBtnLoadmore;

    /**
     * Adds the footer to listView, so it has to run before listView.setAdapter. A footer left by
     * an earlier adapter on the same ListView is replaced.
     */
    public BaseFootviewAdapter(Context context, ListView listView) {
        mContext = context;
        inflater = LayoutInflater.from(context);

        mBtnLoadmore = new Button(context);
        mBtnLoadmore.setVisibility(View.GONE);
        Object oldFooter = listView.getTag();
        if (oldFooter instanceof Button) {
            listView.removeFooterView((Button) oldFooter);
        }
        listView.addFooterView(mBtnLoadmore, null, false);
        listView.setTag(mBtnLoadmore);
    }

    public void setAdapterData(ArrayList<T> data) {
        mShowObjects = data == null ? new ArrayList<T>() : data;
        mBtnLoadmore.setVisibility(mShowObjects.size() >= PAGE_SIZE ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    public void setBtn_loadmoreText(String text) {
        mBtnLoadmore.setText(text);
    }

    public void setBtn_loadmoreListener(View.OnClickListener listener) {
        mBtnLoadmore.setOnClickListener(listener);
    }

    @Override
    public int getCount() {
        return mShowObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mShowObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
