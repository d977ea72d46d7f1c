/*
 * Shows a second-level filter list inside a clickable container and reports row picks and close
 * requests to a single registered listener. initViews inflates the layout, sends list item clicks
 * to onSelected and container clicks to onClose, and attaches a FilterTypeSubListAdapter. Callers
 * then fill the list through setSubListData and mark the current choice through setSubSelection.
 * While no listener is set, both kinds of click are ignored.
 */
package com.norriza.yiqimei.view.component.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.ChildType;
import com.norriza.yiqimei.view.adapter.FilterTypeSubListAdapter;

import java.util.List;

public class FilterItemBar extends RelativeLayout {

    /**
     * onSelected receives the ChildType behind the clicked row together with its position, and
     * onClose is called when the container is tapped.
     */
    public interface OnSubActionListener {
        void onSelected(ChildType filterType, int position);

        void onClose();
    }

    private OnSubActionListener mOnSubActionListener;
    /**
     * 筛选菜单第二级列表容器
     */
    private ListView mListViewSub;
    /**
     * 筛选菜单第二级整体容器
     */
    private ViewGroup mContainer;

    private FilterTypeSubListAdapter mFilterTypeListAdapterSub;

    public FilterItemBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FilterItemBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Both constructors run this, so the list, the container and the adapter already exist before
     * any public setter can reach them.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_filter_item_bar, this);

        mListViewSub = (ListView) findViewById(R.id.lv_list_sub);
        mListViewSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mOnSubActionListener != null) {
                    // The item is read from the view's own adapter and cast to ChildType, so a row
                    // whose adapter item is of another type would throw here.
                    mOnSubActionListener.onSelected(
                            (ChildType) adapterView.getAdapter().getItem(position), position);
                }
            }
        });

        mContainer = (ViewGroup) findViewById(R.id.rl_container);
        // A tap on the container counts as a close request. The bar does not hide itself; the
        // listener decides what happens.
        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubActionListener != null) {
                    mOnSubActionListener.onClose();
                }
            }
        });

        mFilterTypeListAdapterSub = new FilterTypeSubListAdapter(context);
        mListViewSub.setAdapter(mFilterTypeListAdapterSub);
    }


    /**
     * Only the name is passed on; how the adapter matches it to a row and how it draws the
     * selection are up to the adapter.
     */
    public void setSubSelection(String selectionName) {
        mFilterTypeListAdapterSub.setSelectFilterName(selectionName);
    }

    public void setSubListData(List<ChildType> datas) {
        mFilterTypeListAdapterSub.setList(datas);

        // A null list hides the ListView completely, while an empty but non-null list leaves it
        // visible with no rows.
        if (datas == null) {
            mListViewSub.setVisibility(View.GONE);
        } else {
            mListViewSub.setVisibility(View.VISIBLE);
        }
    }


    public void setOnSubActionListener(OnSubActionListener onSubActionListener) {
        this.mOnSubActionListener = onSubActionListener;
    }
}
