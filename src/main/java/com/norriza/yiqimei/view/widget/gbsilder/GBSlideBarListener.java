package com.norriza.yiqimei.view.widget.gbsilder;

/**
 * Told which stop of a GBSlideBar was chosen.
 */
public interface GBSlideBarListener {
    void onPositionSelected(int position);
}
