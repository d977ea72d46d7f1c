package com.norriza.yiqimei.view.widget.dropdownmenu.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Supplies the tabs of a DropDownMenu and the panel that drops down under each tab.
 */
public interface MenuAdapter {

    /** Number of tabs. */
    int getMenuCount();

    /** Title shown on the tab at position. */
    String getMenuTitle(int position);

    /** Space in px left under the panel of position, through which the mask shows. */
    int getBottomMargin(int position);

    /** The panel of position; DropDownMenu adds it to parentContainer itself. */
    View getView(int position, FrameLayout parentContainer);
}
