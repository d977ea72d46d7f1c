package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.DensityUtil;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.ChildType;
import com.norriza.yiqimei.entity.FilterUrl;
import com.norriza.yiqimei.view.widget.dropdownmenu.adapter.MenuAdapter;
import com.norriza.yiqimei.view.widget.dropdownmenu.interfaces.OnFilterDoneListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns of the search screen's drop-down menu, chosen by title: 全部地区 (cities), 全部项目 (body
 * parts) and 智能排序 (sort). onFilterDone gets 0 for a city, 1 for a part and 2 for a sort
 * whatever the column's place in the menu, while FilterUrl.position is the column's place, for
 * the menu's indicator text.
 */
public class DropMenuAdapter implements MenuAdapter {

    public static final int TYPE_CITY = 0;
    public static final int TYPE_PART = 1;
    public static final int TYPE_SORT = 2;

    private static final String TITLE_CITY = "全部地区";
    private static final String TITLE_PART = "全部项目";
    private static final String ALL = "全部";
    private static final String[] SORTS = new String[]{"智能排序", "销量最高", "离我最近", "价格最低", "价格最高"};

    private final Context mContext;
    private final String[] mTitles;
    private final OnFilterDoneListener mOnFilterDoneListener;

    public DropMenuAdapter(Context context, String[] titles, OnFilterDoneListener onFilterDoneListener) {
        mContext = context;
        mTitles = titles;
        mOnFilterDoneListener = onFilterDoneListener;
    }

    @Override
    public int getMenuCount() {
        return mTitles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        return DensityUtil.dip2px(mContext, 80);
    }

    @Override
    public View getView(final int position, FrameLayout parentContainer) {
        final int type = getType(position);
        List<String> names = new ArrayList<String>();
        if (type == TYPE_CITY) {
            names.addAll(getConfigValues("app_city_config"));
        } else if (type == TYPE_PART) {
            names.add(ALL);
            names.addAll(getConfigValues("body_config"));
        } else {
            for (String sort : SORTS) {
                names.add(sort);
            }
        }
        List<ChildType> items = new ArrayList<ChildType>();
        for (String name : names) {
            ChildType item = new ChildType();
            item.setName(name);
            items.add(item);
        }

        final FilterTypeSubListAdapter adapter = new FilterTypeSubListAdapter(mContext);
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        adapter.setList(items);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                String name = ((ChildType) parent.getAdapter().getItem(i)).getName();
                adapter.setSelectFilterName(name);
                onItemSelected(position, type, name);
            }
        });
        return listView;
    }

    /**
     * A part is sent as the title with "全部" as its value, so the search gets that part alone;
     * "全部" itself sends "全部" for both and the tab shows its own title again.
     */
    private void onItemSelected(int position, int type, String name) {
        FilterUrl.instance().position = position;
        if (type == TYPE_PART && ALL.equals(name)) {
            FilterUrl.instance().positionTitle = mTitles[position];
        } else {
            FilterUrl.instance().positionTitle = name;
        }
        if (mOnFilterDoneListener != null) {
            if (type == TYPE_PART) {
                mOnFilterDoneListener.onFilterDone(type, name, ALL);
            } else {
                mOnFilterDoneListener.onFilterDone(type, name, name);
            }
        }
    }

    private int getType(int position) {
        if (TITLE_CITY.equals(mTitles[position])) {
            return TYPE_CITY;
        } else if (TITLE_PART.equals(mTitles[position])) {
            return TYPE_PART;
        }
        return TYPE_SORT;
    }

    /**
     * Values of a cached config object in its key order, skipping nulls; empty when the config
     * has not been loaded.
     */
    private List<String> getConfigValues(String configType) {
        List<String> values = new ArrayList<String>();
        if (TApplication.getInstance().getConfig(configType) != null) {
            JSONObject object = (JSONObject) TApplication.getInstance().getConfig(configType);
            for (String key : object.keySet()) {
                if (object.getString(key) != null) {
                    values.add(object.getString(key));
                }
            }
        }
        return values;
    }
}
