package com.norriza.yiqimei.view.widget.third;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round ImageView: hdodenhof's CircleImageView (the image is drawn centre-cropped into the
 * largest circle of the view).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
