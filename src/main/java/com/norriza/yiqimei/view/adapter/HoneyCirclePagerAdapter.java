package com.norriza.yiqimei.view.adapter;

import com.framework.app.component.adapter.CommonPagerAdapter;

/**
 * Pages of the honey circle grid bar; the page views are built by the caller.
 */
public class HoneyCirclePagerAdapter extends CommonPagerAdapter {
}
