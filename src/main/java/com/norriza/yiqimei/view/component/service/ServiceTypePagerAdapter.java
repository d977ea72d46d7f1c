package com.norriza.yiqimei.view.component.service;

import com.framework.app.component.adapter.CommonPagerAdapter;

/**
 * Pages of the service type grid bar; the page views are built by the caller.
 */
public class ServiceTypePagerAdapter extends CommonPagerAdapter {
}
