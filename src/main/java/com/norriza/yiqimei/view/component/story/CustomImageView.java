/*
 * Loads remote pictures into itself through the shared ImageLoader singleton, using the app's
 * display options.
 */
package com.norriza.yiqimei.view.component.story;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.ImageLoaderUtil;

/**
 * An ImageView that loads its picture from a URL. bg_default shows while loading and on failure.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The load runs asynchronously, so the view keeps its current drawable until ImageLoader
     * delivers the new picture.
     */
    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
    }
}
