/*
 * Binds a HospitalInfo to a hospital list row: logo, name, rating, address, reservation count,
 * distance, aptitude and a grid of special tags. The tag grid gets its HospitalCheckAdapter once,
 * at construction. Each refreshView only replaces that adapter's list through setList, so one
 * adapter instance serves every bind of this row.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.optimize.GridViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.view.adapter.HospitalCheckAdapter;

/**
 * @category 搜索通用组件 
 *
*/
public class HospitalItemAdapterView extends RelativeLayout {

	private ImageView mImgCover;
	private TextView mTxtTitle;
	private RatingBar mRatingBar;
	private TextView mTxtPosition;
	private TextView mTxtDistance;
	private TextView mTxtYuyue;
	private TextView mTxtAptitude;
	private GridViewForScrollView mGridView;
	private HospitalCheckAdapter mTagAdapter;
	private Context mContext;
	public HospitalItemAdapterView(Context context) {
		super(context);
		initViews(context);
	}
	
	public HospitalItemAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public HospitalItemAdapterView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
	
	private void initViews(Context context){
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_hospital_item, this);
		mImgCover = (ImageView) view.findViewById(R.id.img_header);
		mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
		mRatingBar = (RatingBar) view.findViewById(R.id.rating_bar_doctor);
		mTxtPosition = (TextView) view.findViewById(R.id.txt_position);
		mTxtYuyue = (TextView) view.findViewById(R.id.txt_yuyue);
		mTxtDistance = (TextView) view.findViewById(R.id.txt_distance);
		mTxtAptitude = (TextView) view.findViewById(R.id.txt_attudie);
		mGridView = (GridViewForScrollView) view.findViewById(R.id.girdview_tags);
		
		// The adapter is created and attached once, so rebinding never creates new adapters for
		// the grid.
		mTagAdapter = new HospitalCheckAdapter(mContext);
		mGridView.setAdapter(mTagAdapter);
		
	}
	
	
	/**
	 * item must not be null, because every field is read without a check.
	 */
	public void refreshView(HospitalInfo item){
		ImageLoader.getInstance().displayImage(item.getLogo(), mImgCover,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
		// The raw distance is divided by 1000 and suffixed with "km".
		mTxtDistance.setText(item.getDistance()/1000+"km");
		mTxtYuyue.setText(item.getReserved_count()+"预约");
		mTxtPosition.setText(item.getAddress());
		// getScores is passed straight to the rating bar.
		mRatingBar.setRating(item.getScores());
		mTxtTitle.setText(item.getName());
		mTxtAptitude.setText(item.getAptitude());
		mTagAdapter.setList(item.getSpecials());
	}

}
