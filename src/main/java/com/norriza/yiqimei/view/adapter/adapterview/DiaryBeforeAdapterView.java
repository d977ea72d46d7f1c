/*
 * Shows one picture set with its text in a list row. Thumbnail URLs become Image objects. A single
 * thumbnail is shown as an enlarged square that opens the image browser on tap, and any other
 * count goes to the nine-cell grid. refreshView is the only entry point and may be called
 * repeatedly; each call resets which of the two image views is visible. The Context must be an
 * Activity, because the size calculation and the browser launch cast it.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.media.Picture;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.view.component.story.CollapsibleTextView;
import com.norriza.yiqimei.view.component.story.Image;
import com.norriza.yiqimei.view.component.story.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class DiaryBeforeAdapterView extends RelativeLayout {


    private Context mContext;
    private View view;
    private LinearLayout mLLRoot;
    private NineGridlayout mNineGridLayout;
    private ImageView mCustomImageView;
    private CollapsibleTextView mCollapsibleTextView;
    private TextView mTxtTime, mTxtTitle;

    public DiaryBeforeAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public DiaryBeforeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiaryBeforeAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflating into this attaches the layout and returns the root, so view is the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_view_diary_item2, this);
        mNineGridLayout = (NineGridlayout) view.findViewById(R.id.iv_ngrid_layout);
        mCustomImageView = (ImageView) view.findViewById(R.id.iv_oneimage);
        mCollapsibleTextView = (CollapsibleTextView) view.findViewById(R.id.desc_collapse_tv);

        mTxtTime = (TextView) view.findViewById(R.id.txt_time);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
    }

    /**
     * getThumbnails() is read without a null check, so callers must pass a non-null list; an empty
     * list falls to the grid branch with no images.
     */
    public void refreshView(final Picture item, final String text) {
        List<Image> imageList = new ArrayList<>();

        for (int j = 0; j < item.getThumbnails().size(); j++) {
            Image image = new Image();
            image.setUrl(item.getThumbnails().get(j));
            imageList.add(image);
        }

        // The grid also receives getImages() through setUrls, separate from the thumbnail Image
        // list built above.
        mNineGridLayout.setUrls(item.getImages());
        mCollapsibleTextView.setDesc(text, TextView.BufferType.NORMAL);

        if (item.getThumbnails().size() == 1) {
            //单图展示，因为uil异步下载图片，所以暂时用自定义的imageview写死的尺寸来展示图片
            mNineGridLayout.setVisibility(GONE);
            mCustomImageView.setVisibility(VISIBLE);
            handlerOneImage(imageList.get(0));
        } else {
            //默认显示为nineLayout view，用于九宫格的多图展示
            mNineGridLayout.setVisibility(VISIBLE);
            mCustomImageView.setVisibility(GONE);
            mNineGridLayout.setImagesData(imageList);
        }
    }

    /**
     * handler只有一张的情况
     *
     * @param image
     */
    private void handlerOneImage(final Image image) {

        int totalWidth = DensityUtil.getScreenWidth((Activity) mContext);
        //5dp的间距看是3分之一;
        int singleWidth = (totalWidth - 10) / 3;
        // For a reported width of 720: (720 - 10) / 3 = 236 by integer division, giving a 472 by
        // 472 square.
        int imageWidth = singleWidth * 2;
        int imageHeight = singleWidth * 2;

        ViewGroup.LayoutParams layoutparams = mCustomImageView.getLayoutParams();

        LoggerUtil.e("layoutparams.height: ", "" + imageHeight);
        LoggerUtil.e("layoutparams.width: ", "" + imageWidth);

        layoutparams.height = imageHeight;
        layoutparams.width = imageWidth;
        mCustomImageView.setLayoutParams(layoutparams);
        mCustomImageView.setClickable(true);
        // CENTER_CROP fills the fixed square, cropping images whose aspect ratio is not 1:1.
        mCustomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.getInstance().displayImage(image.getUrl(), mCustomImageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
        // The one-URL list is built once per bind and captured by the listener, which passes it to
        // the browser under image_urls.
        final ArrayList<String> urls = new ArrayList<>();
        urls.add(image.getUrl());
        mCustomImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_urls", urls);
                ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
            }
        });
    }


}
