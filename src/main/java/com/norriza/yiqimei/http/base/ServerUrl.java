/*
 * Builds the app's endpoint addresses as string constants: a few fixed page and short-link URLs,
 * and many API addresses formed by appending a relative path to getBaseUrlPath(), which joins a
 * base host with a version segment. The base host comes from the yiqimei.api system property,
 * falling back to the release address, and is read once when the class loads. Static fields
 * initialize top to bottom, so every endpoint constant depends on the base and version fields
 * above it being set first.
 */
package com.norriza.yiqimei.http.base;

/**
 * Holds only static members and is used by class name; the first access to any of them runs the
 * one-time initialization of all the fields below.
 */
public class ServerUrl {
    //	用户条款
    public static final String URL_USER_TERMS = "http://www.example/terms.html";
    //	官方微博
    public static final String URL_YIQIMEI_WEIBO = "http://weibo.com/example_account";
    //	帮助页
    public final static String URL_SCHEME_HELP = "https://m.example/report_info.html";

    private static String URL_TEST = "http://api-test.example/";
    private static String URL_RELASE = System.getProperty("yiqimei.api", "https://api.example/");

    /**
     * Placed between the host and every API path; it ends in a slash and the paths below start
     * without one, so exactly one separator sits at each join.
     */
    private static String URL_PATH = "v1/";

    /**
     * Reads both fields on every call, but the constants below call it only during class
     * initialization, so they keep the value those fields had then. A constant moved above the two
     * fields would read them while still null and start with nullnull.
     */
    public static String getBaseUrlPath() {
        return URL_RELASE + URL_PATH;
    }

    /**
     * A complete address of its own, not joined to getBaseUrlPath(), so yiqimei.api does not
     * affect it; the separate yiqimei.short_url property replaces the whole URL.
     */
    public final static String URL_SINA_SHORT_URL = System.getProperty("yiqimei.short_url", "http://api.t.sina.com.cn/short_url/shorten.json"); // 新浪短连接api

    public static String URL_GET_INDEX_BANNER = getBaseUrlPath() + "other/banner"; //获取首页Banner图
    public static String URL_USER_LOGIN = getBaseUrlPath() + "user/signin"; //用户登录
    public static String URL_BIND_MOBILE = getBaseUrlPath() + "user/bind_mobile"; //微信绑定手机
    public static String URL_WECHAT_LOGIN = getBaseUrlPath() + "user/signin_wechat"; //微信登录
    public static String URL_GET_VERIFYCODE = getBaseUrlPath() + "user/verification"; //获取验证码
    public static String URL_USER_SIGNUP = getBaseUrlPath() + "user/signup"; //用户注册

    public final static String URL_GET_UPLOAD_TOKEN = getBaseUrlPath() + "media/get_upinfo"; //获取上传信息

    public final static String URL_GET_UPLOAD_TOKEN2 = getBaseUrlPath() + "media/get_upinfo2"; //获取上传信息


    public final static String URL_GET_ACTIVITY_LIST = getBaseUrlPath() + "activity/list"; //获取活动列表
    public final static String URL_GET_MY_ENROLL_ACTIVITY = getBaseUrlPath() + "activity/my_enrolled"; //获取个人活动列表
    public final static String URL_GET_INDEX_STORY = getBaseUrlPath() + "story/list"; //获取主页的故事的列表

    public static final String GET_GOODS_RELEATIVE_SOTRY = getBaseUrlPath() + "story/list_by_id"; // 商品关联的项目列表
    public final static String URL_GET_COMMENT_LIST = getBaseUrlPath() + "story/diary/comment/list"; //获取记录的评论的列表
    public final static String URL_GET_2ND_COMMENT_LIST = getBaseUrlPath() + "story/diary/comment/list_2nd"; //获取记录的评论的评论的列表
    public final static String URL_PUBLISH_DIARY_COMMENT = getBaseUrlPath() + "story/diary/comment"; //提交记录的评论接口
    public static final String URL_LIKE_COMMENT = getBaseUrlPath() + "story/diary/comment/like"; //评论点赞接口
    public final static String URL_GET_DIARY_LIST = getBaseUrlPath() + "story/get"; //获取项目详情页中的日记列表

    public static final String URL_FEED_BACK = getBaseUrlPath() + "other/feedback"; //意见反馈
    public static final String URL_SEARCH_HOTKEY = getBaseUrlPath() + "search/hotkey"; //热门搜索词
    public static final String URL_SEARCH_KEYWORD = getBaseUrlPath() + "search/keyword"; //相关的项目 / 医院

    public final static String URL_PROFILE_COLLECT = getBaseUrlPath() + "profile/property/collect"; //个人收藏配置

    public static final String URL_ADD_DESIRE = getBaseUrlPath() + "proposal/add_desire"; //添加意向
    public static final String URL_READ_PROPOSAL = getBaseUrlPath() + "proposal/read_proposal"; //读取方案
    public final static String URL_GET_PROPOSAL = getBaseUrlPath() + "proposal/get_proposal"; //我的方案详情
    public final static String URL_GET_PROPOSAL_PARTS = getBaseUrlPath() + "proposal/list_proposalparts"; //方案分片列表
    public final static String URL_PROPOSAL_LIST = getBaseUrlPath() + "proposal/my_proposal"; //方案列表
    public static final String URL_MY_DESIRE_LIST = getBaseUrlPath() + "proposal/my_desire"; //我的意向列表


    public final static String URL_PROFILE_COLLECT_DURATION = getBaseUrlPath() + "profile/property/duration";

    public static final String URL_PAY_BALANCE = getBaseUrlPath() + "account/balance_pay"; //余额支付
    public final static String EASEMOB_LOGIN = getBaseUrlPath() + "easemob/user";//获取环信登陆信息
    /**
     * Resolves to the same address as URL_GET_RECOMMEND_MESSAGE_COUNT, both ending in
     * message/feed/count, so either constant reaches the same endpoint.
     */
    public final static String URL_GET_MESSAGAE_REC_COUNT = getBaseUrlPath() + "message/feed/count";//获取未读消息数目
    public static final String URL_CANCEL_COLLECT_GOODS = getBaseUrlPath() + "goods/cancel_collect";//取消收藏商品
    public static final String URL_GET_ORDER_DISCOUNT = getBaseUrlPath() + "confidant/inviter/rank";//获取邀请者排行
    /**
     * Same path, confidant/selfrank, as URL_GET_RANK_INFO further down, so both constants hold an
     * identical address.
     */
    public static final String URL_GET_SELF_DISCOUNT = getBaseUrlPath() + "confidant/selfrank"; //获取自己在排行榜的信息


    public static final String URL_GET_RECOMMEND_DYNAMIC = getBaseUrlPath() + "message/feed/list"; //获取推荐的动态列表
    public static final String URL_GET_RECOMMEND_MESSAGE_COUNT = getBaseUrlPath() + "message/feed/count";//获取推荐消息数目

    public static final String URL_SEND_MESSAGE = getBaseUrlPath() + "message/add";//发送消息

    public static final String URL_GET_BANNER = getBaseUrlPath() + "banner/list";//获取BannerList
    public static final String URL_GET_ACCOUNT_DETAIL = getBaseUrlPath() + "account/transactions"; // 获取账户收益明细
    public static final String URL_GET_ACCOUNT_BALANCES = getBaseUrlPath() + "account/balance";//获取账户余额
    public static final String URL_GET_ACCOUNT_WITH_TIMES = getBaseUrlPath() + "account/withdraw/times";//获取剩余可提现的次数
    public static final String URL_GET_RANK_INFO = getBaseUrlPath() + "confidant/selfrank";//获取自己的排名
    public static final String URL_ACCOUNT_WITH_CASH = getBaseUrlPath() + "account/withdraw";//提现接口
    public static final String URL_GET_ACCOUNT_LIST = getBaseUrlPath() + "account/item/list";//获取提现的列表
    public static final String URL_BINDING_ACCOUNT_ALIPAY = getBaseUrlPath() + "account/item/add";//绑定支付宝账户
    public static final String URL_COLLECT_GOOD = getBaseUrlPath() + "goods/collect";//收藏商品

    public final static String URL_DELETE_USER_COMMENT = getBaseUrlPath() + "story/diary/comment/delete"; //删除用户评论
    public final static String URL_GET_DIARY_ENTITY = getBaseUrlPath() + "story/diary/get"; //获取日记实体

    public final static String URL_STORY_VIEW_COUNT = getBaseUrlPath() + "story/view"; //项目浏览量埋点

    public final static String URL_GET_MESSAGE_COUNT = getBaseUrlPath() + "message/rec/count"; //获取消息总数
    public final static String UPDATE_USER_NICKE_NAME = getBaseUrlPath() + "user/set_nickname"; //更新用户昵称
    public final static String URL_GET_MESSAGE = getBaseUrlPath() + "message/rec/list";
    public final static String URL_ENROLL_ACTIVITY = getBaseUrlPath() + "activity/enroll"; //参与活动
    public final static String URL_GET_USER_INFO = getBaseUrlPath() + "user/get_all_info"; // 获取用户信息
    public final static String GET_HONEY_INFO_LIST = getBaseUrlPath() + "confidant/invitee/list"; //获取蜜友信息列表
    public final static String URL_UPDATE_USERINFO = getBaseUrlPath() + "user/update_attrs"; //更新用户个人信息
    public static final String URL_LIKE_DIARY = getBaseUrlPath() + "story/diary/like"; //项目记录点赞
    public final static String URL_GET_USER_PUB_INFO = getBaseUrlPath() + "user/get_pub_info"; //获取用户公开信息
    public final static String URL_GET_ACTIVITY_INFO = getBaseUrlPath() + "activity/get_info"; //获取活动信息


    public static final String URL_GET_USER_LIKE_STORY = getBaseUrlPath() + "story/list_likes"; // 获取用户点赞的项目列表
    public static final String URL_GET_ACTIVITY_EXPERIENCE = getBaseUrlPath() + "activity/get_experiences"; //  活动详情，经验分享部分
    public final static String URL_REFRESH_TOKEN = getBaseUrlPath() + "user/refresh_token"; //刷新token
    public final static String URL_HAS_ENROll = getBaseUrlPath() + "activity/is_enrolled"; //询问用户是否是活动中的参与者
    public static final String URL_REPORT_USER = getBaseUrlPath() + "other/report";//举报用户信息
    public static final String URL_GET_UPDATE_VERSION_INFO = getBaseUrlPath() + "version/get_info"; //获取版本信息
    public static final String URL_SHARE_STATISTIC = getBaseUrlPath() + "statistic/share"; //统计分享次数
    public static final String URL_SIGN_UP_STATISTIC = getBaseUrlPath() + "statistic/signup";//统计报名次数
    public static final String URL_GET_SHARE_LIST = getBaseUrlPath() + "share/list"; //获取分享列表
    public static final String URL_GET_STORY_UPDATE_INFO = getBaseUrlPath() + "story/get_updates"; // 获取项目每个部分的信息
    public final static String URL_GET_ACTIVITY_DETAIL = getBaseUrlPath() + "activity/get"; //获取活动详情
    public static final String URL_VALIDATE_INVITE_CODE = getBaseUrlPath() + "user/set_invitation"; //  验证邀请的接口
    public static final String URL_GET_DIARY_INTERACT_INFO = getBaseUrlPath() + "story/diary/get_updates"; // 记录点赞、评论更新信息
    public static final String URL_GET_CONFIG = getBaseUrlPath() + "config/get"; //获取配置数据

    public static final String URL_GET_CONFIG_LIST = getBaseUrlPath() + "config/tree"; //获取配置树


    public static final String URL_GET_CONFIG_JSON = getBaseUrlPath() + "config/get_json"; //获取key，value为JSON的配置


    public final static String URL_GET_INVITER_INFO = getBaseUrlPath() + "confidant/inviter"; //获取邀请人信息
    public static final String URL_GET_RECOMMEND_APPLY_INFO = getBaseUrlPath() + "confidant/invite/message";//获取申请者的列表
    public static final String URL_ACTIVE_HONEY_CODE = getBaseUrlPath() + "confidant/active";//激活蜜友
    public final static String URL_GET_GOODS_LIST = getBaseUrlPath() + "goods/list"; //获取商品列表
    public final static String URL_GET_GOODS_BY_IDS = getBaseUrlPath() + "goods/list_by_id"; //通过ID获取商品
    public final static String URL_GET_GOODS_BY_HOSPITAL_ID = getBaseUrlPath() + "goods/list_by_hospital_id"; //通过医院获取商品
    public final static String URL_GET_COLLECT_GOODS = getBaseUrlPath() + "goods/collection/my"; //获取用户收藏的商品
    public final static String URL_ADD_ORDER = getBaseUrlPath() + "order/add"; //订单请求
    public final static String URL_GET_GOODS_DETAIL = getBaseUrlPath() + "goods/get"; // 获取商品详情
    public final static String URL_GET_ORDER_LIST = getBaseUrlPath() + "order/list/mine"; //获取订单列表
    public final static String URL_GET_USER_COUPON = getBaseUrlPath() + "coupon/mine"; //获取用户的优惠券列表
    public final static String URL_GET_SELECT_COUPON = getBaseUrlPath() + "coupon/applicable";//获取可选的代金券
    public final static String URL_CANCEL_ORDER = getBaseUrlPath() + "order/cancel/mine";//取消订单
    public final static String URL_ORDER_COMMENT = getBaseUrlPath() + "order/evaluate";//订单评价
    public final static String URL_GET_ORDER_DETAIL = getBaseUrlPath() + "order/get/mine";//获取订单详情
    public final static String URL_GET_DOCTOR_INFO = getBaseUrlPath() + "doctors/get";//获取医生信息

    public final static String URL_GET_HOSPITAL_INFO = getBaseUrlPath() + "hospital/get";//获取医院信息
    public final static String URL_GET_HOSPITAL_CASE = getBaseUrlPath() + "hospital/case";//获取医院案例

    public static final String URL_ACCEPT_INVITE_APPLY = getBaseUrlPath() + "confidant/invite/accept"; //接受申请请求
    public static final String URL_REFUSED_INVITE_APPLY = getBaseUrlPath() + "confidant/invite/deny"; //拒绝申请请求
    public static final String URL_INVITE_HONEY = getBaseUrlPath() + "confidant/invite"; //蜜友邀请
    public static final String URL_BUY_ORDER = getBaseUrlPath() + "payment/get_charge";//获取支付凭据
    /**
     * Built from the same base as every other endpoint here, so it targets whichever host
     * yiqimei.api selected when the class loaded.
     */
    public static final String TEST_URL_SESSION_EXPERID = getBaseUrlPath() + "experiment/deprecated";//会话过期测试接口
}
