/*
 * Public-field holder for category, keyword and sort, plus city and part lists.
 */
package com.norriza.yiqimei.entity;

import java.util.List;

public class KeyWord {
    public String category;
    public String keyword;
    public List<String> cities;
    public List<String> parts;
    public String sort;
}
