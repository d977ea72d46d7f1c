/*
 * Holds string keys and integer codes shared by chat, intent-passing and image-selection code. It
 * extends the Easemob UI constant set, so callers reach both sets through one class. The strings
 * name list items, account events, a message attribute and intent extras, and the integers are the
 * values stored under those extras. There is no behavior here, so correctness rests on senders and
 * receivers using the same key and code pairs.
 */
package com.norriza.yiqimei.prsenter.impl.ease;

import com.easemob.easeui.EaseConstant;

public class Constant extends EaseConstant {
    /**
     * 新的朋友
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 微信消息
     */
    public static final String WEICHAT_MSG = "weichat";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 聊天室
     */
    public static final String CHAT_ROOM = "item_chatroom";

    /**
     * 机器人
     */
    public static final String CHAT_ROBOT = "item_robots";

    /**
     * 账号被移除
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    /**
     * 账号被抢占
     */
    public static final String ACCOUNT_CONFLICT = "conflict";
    /**
     * 聊天消息类型属性
     */

    public static final String MESSAGE_ATTR_MSGTYPE = "msgtype";

    /**
     * 默认环信账号密码
     */
    public static final String DEFAULT_ACCOUNT_PWD = "YOUR_DEFAULT_ACCOUNT_PASSWORD";
    public static final String DEFAULT_COSTOMER_APPKEY = "YOUR_EASEMOB_APPKEY";
    public static final String DEFAULT_COSTOMER_ACCOUNT = "CustomerService";

    /**
     * 修改页面 Intent 参数
     */
    public static final String MODIFY_ACTIVITY_INTENT_INDEX = "index";
    public static final String MODIFY_ACTIVITY_INTENT_CONTENT = "content";
    /**
     * Codes stored under MODIFY_ACTIVITY_INTENT_INDEX. MODIFY_INDEX_DEFAULT is 0, the same value
     * Bundle.getInt returns when the key is absent.
     */
    public static final int MODIFY_INDEX_APPKEY = 1;
    public static final int MODIFY_INDEX_ACCOUNT = 2;
    public static final int MODIFY_INDEX_NICK = 3;
    public static final int MODIFY_INDEX_DEFAULT = 0;

    /*
    * 消息  售前 售后
    * */
    //设置意图以转向不同的信息(售前  售后)
    public static final String MESSAGE_TO_INTENT_EXTRA = "message_to";
    /**
     * Because MESSAGE_TO_DEFAULT equals pre-sales (1), a receiver cannot tell an explicit
     * pre-sales request from the default.
     */
    public static final int MESSAGE_TO_PRE_SALES = 1;
    public static final int MESSAGE_TO_AFTER_SALES = 2;
    public static final int MESSAGE_TO_DEFAULT = MESSAGE_TO_PRE_SALES;  //默认为售前


    /*
    * 图片选择
    * */
    public static final String INTENT_CODE_IMG_SELECTED_KEY = "img_selected";
    /**
     * Codes stored under INTENT_CODE_IMG_SELECTED_KEY. The default shares 0 with an absent int
     * extra, and 1 to 4 are the other distinct codes.
     */
    public static final int INTENT_CODE_IMG_SELECTED_DEFAULT = 0;
    public static final int INTENT_CODE_IMG_SELECTED_1 = 1;
    public static final int INTENT_CODE_IMG_SELECTED_2 = 2;
    public static final int INTENT_CODE_IMG_SELECTED_3 = 3;
    public static final int INTENT_CODE_IMG_SELECTED_4 = 4;
}
