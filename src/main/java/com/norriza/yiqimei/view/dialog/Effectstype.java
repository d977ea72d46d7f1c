package com.norriza.yiqimei.view.dialog;

import com.norriza.yiqimei.view.dialog.effects.BaseEffects;
import com.norriza.yiqimei.view.dialog.effects.SlideBottom;
import com.norriza.yiqimei.view.dialog.effects.SlideTop;

/**
 * Show effects of the common dialogs. getAnimator returns a new effect each time, so a duration
 * set on it applies to that show only.
 */
public enum Effectstype {

    Slidetop {
        @Override
        public BaseEffects getAnimator() {
            return new SlideTop();
        }
    },
    SlideBottom {
        @Override
        public BaseEffects getAnimator() {
            return new SlideBottom();
        }
    };

    public abstract BaseEffects getAnimator();
}
