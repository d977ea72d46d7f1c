/*
 * Grid cell view for one HoneyInfo: it shows the avatar, nickname and unread count. Tapping the
 * avatar opens HoneyCircleActivity for that user and then broadcasts that the user's unread state
 * changed. The constructors inflate the layout and keep the Context. The click handler casts that
 * Context to Activity, so the cell must be created with an Activity context. refreshViews rebinds
 * everything for each item.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.user.HoneyInfo;
import com.norriza.yiqimei.ui.activity.confidant.HoneyCircleActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

public class AdapterGridViewHoneyItem extends RelativeLayout {
    private final static String TAG = AdapterGridViewHoneyItem.class.getSimpleName();

    private CircleImageView mIvIcon;
    private TextView mTvName;

    private TextView mTxtCount;


    private ImageView mIvHasUpdate;

    /**
     * This field holds the construction Context. It is later cast to Activity for navigation and
     * also used to send the broadcast.
     */
    private Context mContext;


    public AdapterGridViewHoneyItem(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public AdapterGridViewHoneyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdapterGridViewHoneyItem(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adpater_gv_view_honey_item, this);
        mIvIcon = (CircleImageView) view.findViewById(R.id.iv_icon);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTxtCount = (TextView) view.findViewById(R.id.txt_count);

    }

    /**
     * The unread badge is shown with its number when the count is non-zero and hidden with GONE
     * when it is zero.
     */
    public void refreshViews(final HoneyInfo item) {
        if (item.getUnread() != 0) {
            mTxtCount.setVisibility(View.VISIBLE);
            mTxtCount.setText(String.valueOf(item.getUnread()));
        } else {
            mTxtCount.setVisibility(GONE);
        }

        if (item != null) {
            // Each bind sets a new listener in place of the old one, so a tap always acts on the
            // item most recently passed in.
            mIvIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The extras are looked up by these exact key strings, including the spelling
                    // honey_avater, so any reader of this Bundle must use the same strings.
                    bundle.putString("honey_id", item.getUser_id());
                    bundle.putString("honey_avater", item.getAvatar());
                    bundle.putString("honey_name", item.getNick_name());
                    ActivityUtil.next((Activity) mContext, HoneyCircleActivity.class, bundle, true);

                    // The broadcast action and its extra key are both honey_change_unread, and the
                    // extra carries the user id. The navigation is started first and the broadcast
                    // is sent after it.
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("honey_change_unread", item.getUser_id());
                    //广播未读状态的变化
                    BroadCastUtil.sendBroadCast(mContext, "honey_change_unread", bundles);
                }
            });

        }
        mTvName.setText(item.getNick_name());

        // The avatar loads asynchronously with display options built from icon_no_login_header.
        ImageLoader.getInstance().displayImage(item.getAvatar(), mIvIcon, ImageLoaderUtil.getDisplayImageOptions(R.drawable.icon_no_login_header));
    }


}
