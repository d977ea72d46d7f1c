/*
 * Single-choice list of strings shown as MyCheckButton rows, with the first row chosen by default.
 * setCheckItem records an index and redraws, getView checks the row at that index and unchecks the
 * rest, and getSelect returns the chosen string. The nested Part enum pairs each body-part label
 * with a numeric index starting at 1.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.view.component.enroll.MyCheckButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnrollCheckAdapter extends CommonBaseAdapter<String> {
    /**
     * Starting at 0 checks the first item on first draw and lets getSelect return it before any
     * setCheckItem call, provided the list is not empty.
     */
    private int checkItemPosition = 0;
    private ArrayList<String> mParts;
    public static int temp = -1;
    HashMap<Integer, Boolean> isSelect;
    private String str;

    public EnrollCheckAdapter(Context context) {
        super(context);
        if (mParts == null) {
            mParts = new ArrayList<>();
        }
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;

        notifyDataSetChanged();
    }

    public ArrayList<String> getSelect() {
        mParts.clear();
        // Reuses one list object: each call empties it and adds the chosen item, so references
        // returned earlier see the new value.
        mParts.add(getList().get(checkItemPosition));

        return mParts;
    }

    @Override
    public void setList(List<String> list) {
        super.setList(list);
        isSelect = new HashMap<Integer, Boolean>();
        for (int i = 0; i < getList().size(); i++) {
            isSelect.put(i, false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MyCheckButton(mContext);
        }

        ((MyCheckButton) convertView).refreshViews(getItem(position));

        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                ((MyCheckButton) convertView).setCheck(true);

            } else {
                ((MyCheckButton) convertView).setCheck(false);
            }
        }

        return convertView;
    }


    public void notifyDataSetChanged(String str) {
        this.str = str;
        this.notifyDataSetChanged();
    }

    public enum Part {
        EYE("眼部", 1)
        , NOSE("鼻部", 2)
        , BREAST("胸部", 3)
        , YELLO("吸脂", 4)
        , BONIAOSUAN("玻尿酸", 5)
        , SHOULIAN("瘦脸除皱", 6)
        , JIGUANG("激光美容", 7);

        private String name;
        private int index;

        Part(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Linear search by index: getName(3) returns BREAST's label, and an index with no match,
         * such as 0 or 8, returns null.
         */
        public static String getName(int index) {
            for (Part c : Part.values()) {
                if (c.getIndex() == index) {
                    return c.name;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Enum constants are single shared instances, so these setters change the value for every
         * user of the constant, including later getName(int) lookups.
         */
        public void setIndex(int index) {
            this.index = index;
        }

    }
}
