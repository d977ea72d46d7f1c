/*
 * Clickable text span drawn in the app's common blue without underline; clicks go to the
 * subclass's onSpanClick.
 */
package com.norriza.yiqimei.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;

public abstract class AbsClickSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        onSpanClick();
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link style first; the color and underline settings
        // after it override that style.
        super.updateDrawState(ds);
        ds.setColor(TApplication.getInstance().getResources().getColor(R.color.txt_common_blue));
        ds.setUnderlineText(false);
    }

    protected abstract void onSpanClick();
}
