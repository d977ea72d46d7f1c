/*
 * Feeds a RecyclerView with one fixed-size ImageView per URL in the list it was built with.
 * onCreateViewHolder makes each cell and registers the adapter itself as the cell's click
 * listener. onBindViewHolder stores the URL as the view's tag and starts the image load. onClick
 * reads that tag back and hands it to whatever listener setOnItemClickListener set.
 */
package com.norriza.yiqimei.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.framework.app.component.utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.ImageLoaderUtil;

import java.util.List;

/**
 * Horizontal strip of pictures. A tap reports the tapped picture's URL as data.
 */
public class HorizonAdapter extends RecyclerView.Adapter<HorizonAdapter.ViewHolder> implements View.OnClickListener {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Object data);
    }

    /**
     * The caller's list is held by reference, and getItemCount treats a null list as empty.
     */
    private List<String> mUrls;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public HorizonAdapter(List<String> urls) {
        mUrls = urls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Each cell is 100 by 75 dp with a 5 dp gap on its right, converted to pixels for the
        // screen's density.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                DensityUtil.dip2px(parent.getContext(), 100), DensityUtil.dip2px(parent.getContext(), 75));
        params.rightMargin = DensityUtil.dip2px(parent.getContext(), 5);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = mUrls.get(position);
        // The tag is the data onClick reports, so it is set on every bind because holders are
        // reused for other positions.
        holder.mImageView.setTag(url);
        ImageLoader.getInstance().displayImage(url, holder.mImageView,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
    }

    @Override
    public int getItemCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Taps are ignored until a listener has been set.
            mOnItemClickListener.onItemClick(v, v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ViewHolder(ImageView itemView) {
            super(itemView);
            mImageView = itemView;
        }
    }
}
