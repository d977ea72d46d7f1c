package com.norriza.yiqimei.view.dialog.effects;

/**
 * The view rises in from below while fading in.
 */
public class SlideBottom extends SlideTop {

    public SlideBottom() {
        super(300);
    }
}
