/*
 * An image panel that shows the first of a list of project image URLs and can free that image's
 * bitmap on demand. Loading is skipped unless AndroidUtil.isForeground reports the goods detail
 * activity, named by its full class string, as foreground for the stored context.
 * releaseServiceDetailBitmap is the counterpart: it clears the ImageLoader memory cache and
 * recycles the displayed bitmap.
 */
package com.norriza.yiqimei.view.component.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.downloadUtil.DownloadUtil;

import java.util.List;

public class ServiceProjectDescView extends RelativeLayout{

	private ImageView mImg;
	private LinearLayout mLLRoot;
	private Context mContext;
	private DownloadUtil mDownloadUtil;
	private ImageView mImgProject;
	
	public ServiceProjectDescView(Context context) {
		super(context);
		initView(context);
	}

	public ServiceProjectDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ServiceProjectDescView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.mContext = context;
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.component_project_detail_intro, this);
		mImgProject = (ImageView) v.findViewById(R.id.img_project);
	}
	
	public void setProjectDescData(List<String> imgList) {
		if(AndroidUtil.isForeground(mContext, "com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity")) {
			// Only index 0 is shown; a null or empty list leaves the previous image in place.
			if(imgList != null && imgList.size() > 0) {
				ImageLoader.getInstance().displayImage(imgList.get(0), mImgProject, ImageLoaderUtil.getDisplayNoneImageOptions());
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	public void releaseServiceDetailBitmap() {
		// The memory cache is cleared before recycling, so a later displayImage for the same URL
		// cannot be handed the recycled bitmap from cache.
		ImageLoader.getInstance().clearMemoryCache();
		// The cast assumes the ImageView holds a BitmapDrawable. With no drawable the result is
		// null, and nothing is recycled or collected.
		BitmapDrawable mBitmapDrawableTemp = (BitmapDrawable) mImgProject.getDrawable();
		if (mBitmapDrawableTemp != null) {
			Bitmap mBitmapTemp = mBitmapDrawableTemp.getBitmap();
			if (mBitmapTemp != null) {
				if (!mBitmapTemp.isRecycled()) {
					mImgProject.setBackgroundDrawable(null);
					mBitmapTemp.recycle();
				}
			}
			System.gc();
		}
	}
}
