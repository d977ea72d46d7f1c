/*
 * Backs a list of photos stored as local file paths, plus a trailing empty slot for adding another
 * while fewer than three are held. Callers edit the path list with the add, set and remove
 * methods, and each of these calls notifyDataSetChanged so the view asks again for getCount and
 * getView. getView loads each path's image through the shared ImageLoader and leaves the extra
 * slot without an image.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private static final String TAG = PhotoAdapter.class.getSimpleName();

	/**
	 * Photo file paths in display order; setData stores the caller's list itself, so later adds
	 * and removes here change that list too.
	 */
	private List<String> mList = new ArrayList<String>();
	private LayoutInflater mInflater;

	private Context mContext;

	public PhotoAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Creates the list again if setData was given null.
	 */
	public void addData(String str) {
		if (mList == null) {
			mList = new ArrayList<String>();
		}
		mList.add(str);
		notifyDataSetChanged();
	}
	public void setData(List<String> list){
		this.mList = list;
		notifyDataSetChanged();
	}
	/**
	 * List.remove(Object) drops only the first path equal to the argument; duplicates further on
	 * stay.
	 */
	public void removeData(String str){
		mList.remove(str);
		notifyDataSetChanged();
	}
	/**
	 * Java picks this overload for an int argument, so the entry at that index is removed rather
	 * than a matching path.
	 */
	public void removeData(int posititon){
		mList.remove(posititon);
		notifyDataSetChanged();
	}
	public List<String> getData(){
		return mList;
	}

	/**
	 * Example: two paths give a count of 3 with position 2 as the add slot; three or more paths
	 * give exactly their size and no add slot.
	 */
	@Override
	public int getCount() {
		// below three photos an extra slot is shown for adding one
		return mList.size()>= 3 ? mList.size() : mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add slot, whose position equals the list size.
		return mList == null || mList.size() <= position ? null : mList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new layout is inflated on every call instead of reusing convertView, so the holder
		// stored as tag is never read back here.
		convertView = mInflater.inflate(R.layout.view_picture_show, null);
		ViewHolder mHolder = new ViewHolder();
		mHolder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		convertView.setTag(mHolder);

		// Positions at or past the list size are the add slot and keep the layout's own default
		// content.
		if(mList.size()>position){
			String strPath = mList.get(position);
			String newPath = ImageLoaderUtil.getUriFromLocalFile(new File(strPath));
			ImageLoader.getInstance().displayImage(newPath, mHolder.photo, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView photo;
	}
}
