/*
 * Grid cell view that shows a child category's icon, its name with a count, and an unread badge.
 * The constructors inflate the layout into this view and bind the child views. refreshViews then
 * copies one ChildType's fields onto them each time the cell is bound.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.ChildType;
import com.norriza.yiqimei.view.component.user.HoneyCircleItem;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

public class AdapterGridViewCenterItem extends RelativeLayout {
    private final static String TAG = AdapterGridViewCenterItem.class.getSimpleName();

    private CircleImageView mIvIcon;
    private TextView mTvName;
    private TextView mTxtCount;
    private ImageView mIvHasUpdate;


    public AdapterGridViewCenterItem(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public AdapterGridViewCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdapterGridViewCenterItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflating into this view makes the found children this cell's own, so the fields refer to
     * views inside this RelativeLayout.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adpater_gv_view_center_item, this);
        mIvIcon = (CircleImageView) view.findViewById(R.id.iv_icon);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTxtCount = (TextView) view.findViewById(R.id.txt_count);
    }

    /**
     * Example of the name format: a ChildType named A with nums 3 shows as A(3). When its status
     * equals HoneyCircleItem.STATUS_ADD, only A is shown.
     */
    public void refreshViews(ChildType childType) {

        // 状态为5时不显示数量
        if (childType.getStatus() == HoneyCircleItem.STATUS_ADD) {
            this.mTvName.setText(childType.getName());
        } else {
            this.mTvName.setText(childType.getName() + "(" + childType.getNums() + ")");
        }

        // Any non-zero unread count, negative values included, shows the badge with that number.
        // Zero hides it with GONE, so the badge takes no layout space.
        if (childType.getUnReadNums()!=0)
        {
            mTxtCount.setVisibility(View.VISIBLE);
            mTxtCount.setText(String.valueOf(childType.getUnReadNums()));

        }
        else
        {
            mTxtCount.setVisibility(View.GONE);
        }
        // getId() is used directly as a drawable resource id, so the entity's id has to hold a
        // drawable resource reference.
        this.mIvIcon.setImageResource(childType.getId());

    }
}
