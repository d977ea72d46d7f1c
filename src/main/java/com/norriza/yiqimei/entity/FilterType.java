/*
 * Plain data holder: a desc string and a list of child strings.
 */
package com.norriza.yiqimei.entity;

import java.util.List;

public class FilterType {
    public List<String> child;
    public String desc;
}
