package com.norriza.yiqimei.http.base;

import com.alibaba.fastjson.JSONException;

/**
 * 接口返回json解析基类
 */
public interface BaseParser<T> {
    /**
     * 对于需要泛型解析的必须实现此方法,返回解析的当前实体对象
     *
     * @throws com.alibaba.fastjson.JSONException
     */
    T parserJson(String resultStr) throws JSONException;

    /**
     * 请求接口地址
     */
    String getUrl();
}
