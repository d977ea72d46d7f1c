/*
 * List row view that shows one activity's time-status badge and its picture. Every constructor
 * calls initViews, so the child views are bound before refreshView can be used. refreshView sets
 * the badge from the status code and hands the image URL to the shared ImageLoader, which fills
 * mImgActivity asynchronously.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.util.ImageLoaderUtil;

public class ActivityListAdapterView extends RelativeLayout {

	/**
	 * These status codes are compared with ActivityInfo.getTime_status() in refreshView. They are
	 * public static but not final, so reassigning one changes which badge a given status gets.
	 */
	public static int ACTIVITY_STATUS_TYPE_NOT_START=1;//未开始

	public static int ACTIVITY_STATUS_TYPE_STARTING=2;//进行中

	public static int ACTIVITY_STATUS_TYPE_OVER=3;//已结束

	/**
	 * 活动状态
	 */
	private ImageView mImgStatus;

	/**
	 * 活动图片
	 */
	private ImageView mImgActivity;

	/**
	 * 立刻预约
	 */
	private Button mBtnAppointment;


	private Context mContext;

	public ActivityListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	public ActivityListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ActivityListAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Inflating with this as the root attaches the layout's children directly under this
	 * RelativeLayout. The findViewById calls on the returned view therefore search this view's own
	 * tree.
	 */
	private void initViews(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adapter_view_activity_list_item,
				this);
		mImgStatus = (ImageView) view.findViewById(R.id.activity_status);
		mImgActivity = (ImageView) view.findViewById(R.id.img_activity);
	}

	/**
	 * A status outside 1 to 3 matches no branch, so the badge keeps whatever image it last showed.
	 */
	public void refreshView(final ActivityInfo item) {
		if (item.getTime_status() == ACTIVITY_STATUS_TYPE_NOT_START) {
			mImgStatus.setImageResource(R.drawable.icon_activity_not_start);
		} else if (item.getTime_status() == ACTIVITY_STATUS_TYPE_STARTING) {
			mImgStatus.setImageResource(R.drawable.icon_enroll_status);
		} else if (item.getTime_status() == ACTIVITY_STATUS_TYPE_OVER) {
			mImgStatus.setImageResource(R.drawable.icon_enroll_over_status);
		}

		// The display options come from ImageLoaderUtil, built from bg_default. The actual picture
		// arrives after this call returns.
		ImageLoader.getInstance().displayImage(item.getImage(), mImgActivity, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
	}
}
