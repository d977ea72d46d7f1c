package com.norriza.yiqimei.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One entry of config/get_json: value holds the keys icon and name. Serializable, because the list
 * is cached to a file.
 */
public class JsonChildren implements Serializable {

    private com.alibaba.fastjson.JSONObject value;

    public com.alibaba.fastjson.JSONObject getValue() {
        return value;
    }

    public void setValue(com.alibaba.fastjson.JSONObject value) {
        this.value = value;
    }
}
