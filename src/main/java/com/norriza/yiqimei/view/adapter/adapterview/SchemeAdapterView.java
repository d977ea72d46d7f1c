/*
 * Shows one scheme entry as a card whose background and visible text depend on whether the scheme
 * has been read. refreshView always puts the scheme title into the description view, then the read
 * flag chooses between the programme card (description shown) and the envelope card (title view
 * shown). Read values other than 1 and 2 leave the card as it was.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.scheme.SchemeItem;

public class SchemeAdapterView extends RelativeLayout {

    private FrameLayout mFrameScheme;
    private TextView mTxtScheme;
    private TextView mTxtTitle;

    public SchemeAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public SchemeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SchemeAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_my_scheme, this);

        mFrameScheme = (FrameLayout) view.findViewById(R.id.fm_my_scheme_bg);
        mTxtScheme = (TextView) view.findViewById(R.id.txt_my_scheme_desc);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_my_scheme_title);
    }

    /**
     * setBackground(Drawable) exists only from API 16, which the annotation declares.
     */
    @TargetApi(16)
    public void refreshView(SchemeItem item) {
        mTxtScheme.setText(item.getTitle());
        // The getReaded() values 1 and 2 are the only ones handled.
        switch (item.getReaded()) {
            case 1:
                mFrameScheme.setBackground(getResources().getDrawable(R.drawable.image_programme));
                mTxtScheme.setVisibility(VISIBLE);
                mTxtTitle.setVisibility(GONE);
                // With read flag 1 and status 4, the programme background set just above is
                // replaced by the return image.
                if (item.getStatus() == 4) {
                    mFrameScheme.setBackground(getResources().getDrawable(R.drawable.image_return));
                }
                break;
            // With read flag 2, the envelope background is used, the description is hidden and the
            // title view is shown with its layout text.
            case 2:
                mFrameScheme.setBackground(getResources().getDrawable(R.drawable.image_envelope));
                mTxtScheme.setVisibility(GONE);
                mTxtTitle.setVisibility(VISIBLE);
                break;
        }
    }

}
