package com.norriza.yiqimei.view.widget.third.htmltextview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A LinkMovementMethod that consumes only touches on a ClickableSpan. Touches elsewhere are left
 * unhandled, so a TextView inside a list row does not swallow the row's own clicks.
 */
public class LocalLinkMovementMethod extends LinkMovementMethod {

    private static LocalLinkMovementMethod sInstance;

    public static LocalLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LocalLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A touch past the end of a line does not count as a touch on its last character.
                if (x <= layout.getLineRight(line) && x >= layout.getLineLeft(line)) {
                    ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                    if (links.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            Selection.removeSelection(buffer);
                            links[0].onClick(widget);
                        } else {
                            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                        }
                        return true;
                    }
                }
            }
            Selection.removeSelection(buffer);
        }
        return false;
    }
}
