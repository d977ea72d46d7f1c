package com.norriza.yiqimei.view.widget.dropdownmenu.interfaces;

/**
 * Called when a choice is made in a DropDownMenu panel.
 */
public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
