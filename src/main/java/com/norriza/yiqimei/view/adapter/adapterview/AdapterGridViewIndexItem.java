/*
 * Grid cell view for an index menu entry: it shows the entry's name and drawable icon. For the
 * first cell only, it chooses between a round marker and a hot marker based on the unread count.
 * The constructors inflate the layout into this view and bind the children before refreshViews is
 * called.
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
import com.norriza.yiqimei.entity.IndexItem;

public class AdapterGridViewIndexItem extends RelativeLayout {
    private final static String TAG = AdapterGridViewIndexItem.class.getSimpleName();

    private ImageView mIvIcon;
    private TextView mTvName;

    private ImageView mImgRound;
    private ImageView mImgHot;

    private ImageView mIvHasUpdate;

    private Context mContext;


    public AdapterGridViewIndexItem(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public AdapterGridViewIndexItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdapterGridViewIndexItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The Context is stored in mContext, and the layout is inflated with this as the root, so the
     * four ids are resolved within this cell.
     */
    private void initViews(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adpater_gv_view_index_item, this);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mImgRound = (ImageView) view.findViewById(R.id.iv_scheme_round);
        mImgHot = (ImageView) view.findViewById(R.id.iv_scheme_hot);
    }

    /**
     * position is the cell's index in the grid. Only position 0 changes the round and hot markers,
     * so other cells keep the visibility their layout or an earlier bind gave them.
     */
    public void refreshViews(IndexItem itemdata, int position) {

        if (position == 0) {
            // Example: a first cell with unread 2 shows the round marker and hides hot. With
            // unread 0 it shows hot and hides round, so exactly one of the two is visible.
            if (itemdata.getUnread() != 0) {
                mImgRound.setVisibility(View.VISIBLE);
                mImgHot.setVisibility(View.GONE);
            } else {
                mImgRound.setVisibility(View.GONE);
                mImgHot.setVisibility(View.VISIBLE);
            }
        }

        this.mTvName.setText(itemdata.getName());
        // getResId() must hold a drawable resource id, because it goes straight to
        // setImageResource.
        this.mIvIcon.setImageResource(itemdata.getResId());
    }
}
