/*
 * Lays out image cells as a grid of square cells whose height follows from the number of pictures.
 * setImagesData copies the images, grows or shrinks the child views to that count, binds each URL
 * and click handler, and requests a new layout. onMeasure and onLayout then size and place the
 * cells from the current width. Taps go through browse, which builds the URL list and starts the
 * browser activity.
 */
package com.norriza.yiqimei.view.component.story;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格: up to 9 pictures in rows of three (four pictures as two rows of two), each cell a third
 * of the width less the 5 px gaps. The cells show the Image URLs (thumbnails); a tap opens
 * ImageSimpleBrowseActivity at that position with the URLs given to setUrls (the full pictures),
 * or with the cells' own URLs when none were given.
 */
public class NineGridlayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int GAP = 5;

    private List<Image> mImages = new ArrayList<>();
    private List<String> mUrls;

    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineGridlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrls(List<String> urls) {
        this.mUrls = urls;
    }

    public void setImagesData(List<Image> images) {
        mImages = new ArrayList<>();
        if (images != null) {
            // Images past the ninth are dropped, and a null list leaves the grid empty.
            for (int i = 0; i < images.size() && i < MAX_COUNT; i++) {
                mImages.add(images.get(i));
            }
        }
        // Existing children are kept and reused, and only the surplus at the end is removed or the
        // shortfall added: going from 6 images to 4 removes the children at indexes 5 and 4.
        while (getChildCount() > mImages.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < mImages.size()) {
            CustomImageView imageView = new CustomImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, generateDefaultLayoutParams());
        }
        for (int i = 0; i < mImages.size(); i++) {
            CustomImageView imageView = (CustomImageView) getChildAt(i);
            imageView.setImageUrl(mImages.get(i).getUrl());
            // Each listener captures its own final copy of the index, because the inner class
            // cannot capture the changing loop variable.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    browse(position);
                }
            });
        }
        requestLayout();
    }

    private void browse(int position) {
        ArrayList<String> urls = new ArrayList<>();
        if (mUrls != null && !mUrls.isEmpty()) {
            urls.addAll(mUrls);
        } else {
            for (Image image : mImages) {
                urls.add(image.getUrl());
            }
        }
        Intent intent = new Intent(getContext(), ImageSimpleBrowseActivity.class);
        // The browser receives the whole list and the tapped index, so it can open at that
        // picture.
        intent.putStringArrayListExtra("image_urls", urls);
        intent.putExtra("position", position);
        getContext().startActivity(intent);
    }

    private int getColumns() {
        // Four pictures use two columns so they form a 2 by 2 block; any other count uses three.
        return mImages.size() == 4 ? 2 : 3;
    }

    private int getCellSize(int width) {
        // The cell is always a third of the width less two gaps, even with two columns: at 320 px
        // wide each cell is (320 - 10) / 3 = 103 px.
        return (width - GAP * 2) / 3;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = getCellSize(width);
        // Ceiling division: 5 images in 3 columns give (5 + 2) / 3 = 2 rows, and 4 images in 2
        // columns give (4 + 1) / 2 = 2 rows.
        int rows = (count + getColumns() - 1) / getColumns();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Gaps sit only between rows, so 2 rows of 103 px make 2 * 103 + 5 = 211 px; no images
        // give a height of 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * GAP;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize(r - l);
        int columns = getColumns();
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int column = i % columns;
            // Offsets step by cell plus gap, so the third column starts at 2 * (103 + 5) = 216 px.
            int left = column * (cell + GAP);
            int top = row * (cell + GAP);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
