package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;

import com.norriza.yiqimei.entity.ChildType;
import com.norriza.yiqimei.entity.ParentType;

/**
 * Row for one ParentType in a filter list: the sub-list row showing the parent's name. The row
 * whose name matches the selected filter name is highlighted.
 */
public class FilterTypeListAdapterView extends FilterTypeSubListAdapterView {

    public FilterTypeListAdapterView(Context context) {
        super(context);
    }

    public void refreshView(ParentType parentType, int position) {
        ChildType childType = new ChildType();
        childType.setName(parentType.getName());
        refreshView(childType);
    }
}
