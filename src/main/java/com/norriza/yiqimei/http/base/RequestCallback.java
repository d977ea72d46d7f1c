package com.norriza.yiqimei.http.base;

/**
 * 网络请求回调
 *
 * @param <T> 泛型
 */
public interface RequestCallback<T> {

    // 正确码
    String CODE_SUCCEED = "00000";
    // 会话过期
    String CODE_SESSION_EXPIRED = "10004";
    // API过期
    String CODE_API_EXPIRED = "10003";
    // token失效
    String CODE_TOKEN_INVALID = "11014";
    // token错误
    String TOKEN_ERROR = "11012";
    // token过期
    String CODE_TOKEN_EXPIRED = "11013";
    // 美ID不存在
    String CODE_ErrNotExistsMeiId = "11010";
    // 修改的Meiid为自己的
    String CODE_ErrMeiIdUserSelf = "11017";
    // 短信未找到
    String CODE_ErrSmsNotFound = "11100";

    /**
     * 网络请求成功时的回调
     *
     * @param code code码
     * @param data 数据
     */
    void onSuccess(String code, T data);

    /**
     * 网络请求不成功时的回调
     *
     * @param code    code码
     * @param message 提示信息
     */
    void onError(String code, String message);

    /**
     * 网络请求开始时的回调
     *
     */
    void onStart();

    /**
     * 网络请求结束时的回调
     *
     */
    void onFinish();

}
