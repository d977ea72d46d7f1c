package com.framework.app.component.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages are the views of a list, in order.
 */
public class CommonPagerAdapter extends PagerAdapter {

    private List<View> mViewList = new ArrayList<View>();

    public CommonPagerAdapter() {
    }

    public void setViewList(List<View> viewList) {
        mViewList = viewList != null ? viewList : new ArrayList<View>();
        notifyDataSetChanged();
    }

    public List<View> getViewList() {
        return mViewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // A page taken off by an earlier adapter round may still be attached.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mViewList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
