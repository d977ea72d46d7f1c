package com.norriza.yiqimei.view.widget.viewimage.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A slide that shows its image over the whole slide, cropped to fill it.
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView target = new ImageView(mContext);
        target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bindEventAndShow(target, target);
        return target;
    }
}
