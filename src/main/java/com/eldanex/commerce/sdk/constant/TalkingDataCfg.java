/*
 * Defines shared String constants for TalkingData analytics, grouped by screen: general app
 * actions, live-room actions, event IDs, counters, page names, per-page click labels, and web
 * position tags. Each member is an implicitly public static final compile-time constant, so the
 * compiler copies its value into every class that reads it, and changing a value means recompiling
 * those classes. The interface has no methods or state, and its groups exist only through source
 * order and comments. Several constants share the same text, so those reports cannot be told apart
 * by value.
 */
package com.eldanex.commerce.sdk.constant;

/**
 * 类名：TalkingData配置文件
 */
public interface TalkingDataCfg {

    /** 计数暗号定义 开始*/
    String APP_STARTED_ACTION = "App启动";//App启动
    /**
     * The Java identifier and the string literal are independent: renaming a constant leaves the
     * reported text unchanged, while editing a literal changes the label sent for every caller.
     */
    String ENTER_INFORMATION_PAGE_ACTION = "进入消息页面";//进入消息页面
    String CLICK_INFORMATION_BUTTON_ACTION = "点击消息按钮";//点击消息按钮
    /**
     * This constant and the QQ, Weibo and Weixin login labels further down give each login route
     * its own distinct text, so login counts can be split by method.
     */
    String ID_LOGIN_ACTION = "id登录";//id登录
    String CLICK_INFORMATION_PAGE_RETURN_BUTTON_ACTION = "点击消息页面返回按钮";//点击消息页面返回按钮
    String ENTER_MY_ATTENTION_INFORMATION_PAGE_ACTION = "进入关注信息页";//进入关注信息页
    String CLICK_MY_ATTENTION_INFORMATION_PAGE_RETURN_BUTTON_ACTION = "点击关注信息页返回按钮";//点击关注信息页返回按钮
    String ENTER_MY_FAN_INFORMATION_PAGE_ACTION = "进入粉丝信息页";//进入粉丝信息页
    String CLICK_MY_FAN_INFORMATION_PAGE_RETURN_BUTTON_ACTION = "点击粉丝信息页返回按钮";//点击粉丝信息页返回按钮
    String CLICK_SQUARE_BUTTON_ACTION = "点击广场按钮";//点击广场按钮
    String ENTER_GAME_LIST_PAGE_ACTION = "进入游戏列表页";//进入游戏列表页
    String CLICK_GAME_BUTTON_ACTION = "点击游戏按钮";//点击游戏按钮
    String CLICK_LUXURY_DRIFT_ACTION = "点击豪车漂移开始游戏按钮";//点击豪车漂移开始游戏按钮
    String ENTER_ACTIVITY_LIST_PAGE_ACTION = "进入活动列表页";//进入活动列表页
    String CLICK_ACTIVITY_BUTTON_ACTION = "点击活动按钮";//点击活动按钮
    String ENTER_ONE_ACTION_PAGE_ACTION = "进入活动页面";//进入活动页面
    String REFRESH_ACTIVITY_LIST_PAGE_ACTION = "活动列表页刷新";//活动列表页刷新
    String CLICK_ONE_ACTIVITY_PAGE_RETURN_BUTTON_ACTION = "点击活动页面返回按钮";//点击活动页面返回按钮
    String ENTER_MY_LIST_PAGE_ACTION = "进入我的页面";//进入我的页面
    String CLICK_MY_BACKGROUND_PICTURE_ACTION = "点击背景图";//点击背景图
    String UPLOAD_MY_BACKGROUND_PICTURE_ACTION = "上传背景图";//上传背景图
    String CLICK_MY_PERSONAL_INFORMATION_AREA_ACTION = "点击个人资料区";//点击个人资料区
    String UPLOAD_MY_PERSONAL_PICTURE_ACTION = "上传头像";//上传头像
    String CHANGE_MY_NICK_NAME_ACTION = "更换昵称";//更换昵称
    String CHANGE_MY_GENDER_ACTION = "更换性别";//更换性别
    String CHANGE_MY_PERSONAL_SIGNA_TURE_ACTION = "更换个人签名";//更换个人签名
    String CLICK_MY_BUTTON_ACTION = "点击我的按钮";//点击我的按钮
    String CLICK_FOLLOW_BUTTON_ACTION = "点击关注按钮";//点击关注按钮
    String CLICK_MY_FAN_BUTTON_ACTION = "点击粉丝按钮";//点击粉丝按钮
    String CLICK_MY_CONTRIBUTION_RANKING_BUTTON_ACTION = "点击贡献榜按钮";//点击贡献榜按钮
    String CLICK_MY_GOLD_CURRENCY_BUTTON_ACTION = "点击我的金币按钮";//点击我的金币按钮
    String ENTER_MY_GIFT_PACKAGE_PAGE_ACTION = "进入我的礼包页面";//进入我的礼包页面
    String CLICK_MY_GIFT_PACKAGE_BUTTON_ACTION = "点击我的礼包按钮";//点击我的礼包按钮
    String CLICK_MY_GIFT_PACKAGE_PAGE_RETURN_PAGE_ACTION = "点击我的礼包页返回按钮";//点击我的礼包页返回按钮
    String ENTER_MY_WEALTH_PAGE_ACTION = "进入我的财富页面";//进入我的财富页面
    String CLICK_MY_WEALTH_BUTTON_ACTION = "点击我的财富按钮";//点击我的财富按钮
    String CLICK_MY_WEALTH_PAGE_RETURN_BUTTON_ACTION = "点击我的财富页返回按钮";//点击我的财富页返回按钮
    String CLICK_MY_WEALTH_PAGE_EXCHANGE_BUTTON_ACTION = "点击立刻兑换按钮";//点击立刻兑换按钮
    /**
     * Holds the same text as CLICK_FOLLOW_BUTTON_ACTION, so a report made under either constant is
     * identical and the two clicks are merged.
     */
    String CLICK_MY_ATTENTION_BUTTON_ACTION = "点击关注按钮";//点击关注按钮
    String ENTER_MY_LEVEL_PAGE_ACTION = "进入用户等级页面";//进入用户等级页面
    String CLICK_MY_LEVEL_BUTTON_ACTION = "点击我的等级按钮";//点击我的等级按钮
    String CLICK_MY_LEVEL_PAGE_INTRODUCTION_BUTTON_ACTION = "点击等级说明按钮";//点击等级说明按钮
    String CLICK_MY_LEVEL_PAGE_RETURN_BUTTON_ACTION = "点击用户等级页返回按钮";//点击用户等级页返回按钮
    String CLICK_MY_SETTING_BUTTON_ACTION = "点击设置按钮";//点击设置按钮
    String CLICK_MY_LOGOUT_BUTTON_ACTION = "点击退出登录按钮";//点击退出登录按钮
    String ENTER_MY_SETTING_PAGE_ACTION = "进入我的设置页面";//进入我的设置页面
    String CLICK_MY_SETTING_PAGE_RETURN_BUTTON_ACTION = "点击我的设置页返回按钮";//点击我的设置页返回按钮
    String CLICK_MY_SETTING_PAGE_NOTICE_BUTTON_ACTION = "点击设置通知按钮";//点击设置通知按钮
    String CLICK_MY_SETTING_PAGE_USE3G4G_BUTTON_ACTION = "点击设置使用3G/4G按钮";//点击设置使用3G/4G按钮
    String CLICK_MY_SETTING_PAGE_ABOUT_US_BUTTON_ACTION = "点击设置关于我们按钮";//点击设置关于我们按钮
    String CLICK_MY_SETTING_PAGE_CONTACT_US_BUTTON_ACTION = "点击设置联系我们按钮";//点击设置联系我们按钮
    String CLICK_MY_SETTING_PAGE_CHANGE_STATE = "点击我的勿扰模式";//点击我的勿扰模式
    /**
     * Unlike its neighbours, this constant has no trailing comment. The next constant appends a
     * success suffix to the same wording, so attempts and completions are counted separately.
     */
    String  CLICK_MY_SETTING_PAGE_TO_LINK_AHCHOR = "点击我的成为1v1主播";
    String CLICK_MY_SETTING_PAGE_TO_LINK_AHCHOR_SUCCESS = "点击我的成为1v1主播成功";
    String ENTER_SEARCH_PAGE_ACTION = "进入搜索页面";//进入搜索页面
    String REQUEST_SEARCH_ACTION = "搜索请求";//搜索请求
    String ENTER_SEARCH_RESULT_PAGE_ACTION = "进入搜索结果页";//进入搜索结果页
    String CLICK_SEARCH_BUTTON_ACTION = "点击搜索按钮";//点击搜索按钮
    String CLICK_SEARCH_PAGE_CANCEL_BUTTON_ACTION = "点击搜索页面取消按钮";//点击搜索页面取消按钮
    String ENTER_CHECKING_BOARD_ACTION = "进入签到面板";//进入签到面板
    String CLICK_CHECKING_BOARD_CLOSE_BUTTON_ACTION = "点击签到面板关闭按钮";//点击签到面板关闭按钮
    String CLICK_CHECKING_BOARD_SIGNIN_BUTTON_ACTION = "点击签到面板签到按钮";//点击签到面板签到按钮
    String CLICK_SIGN_IN_BUTTON_ACTION = "点击签到按钮";//点击签到按钮
    String QQ_LOGIN_ACTION = "QQ登录";//QQ登录
    String WEIBO_LOGIN_ACTION = "微博登录";//微博登录
    String WEIXIN_LOGIN_ACTION = "微信登录";//微信登录
    String CLICK_BROADCAST_BUTTON_ACTION = "点击开播按钮";//点击开播按钮
    String ENTER_BROADCAST_PREPARE_PAGE_ACTION = "进入开播前准备页面";//进入开播前准备页面
    String CLICK_BROADCAST_PREPARE_PAGE_START_BUTTON_ACTION = "点击开始直播按钮";//点击开始直播按钮
    String CLICK_BROADCAST_PREPARE_PAGE_CLOSE_BUTTON_ACTION = "点击关闭按钮";//点击关闭按钮
    String CLOSE_CHECKING_BORAD_ACTION = "关闭签到面板";//关闭签到面板
    /**
     * Defines a custom-amount recharge label beside six fixed-package labels; a new package tier
     * needs its own constant in this run.
     */
    String CLICK_ANDROID_RECHARGE_BUTTON_ACTION = "点击安卓自定义充值按钮";//点击安卓自定义充值按钮
    String CLICK_ANDROID_6RMB_BUTTON_ACTION = "点击安卓6元套餐";//点击安卓6元套餐
    String CLICK_ANDROID_18RMB_ACTION = "点击安卓18元套餐";//点击安卓18元套餐
    String CLICK_ANDROID_58RMB_BUTTON_ACTION = "点击安卓58元套餐";//点击安卓58元套餐
    String CLICK_ANDROID_128RMB_BUTTON_ACTION = "点击安卓128元套餐";//点击安卓128元套餐
    String CLICK_ANDROID_298RMB_BUTTON_ACTION = "点击安卓298元套餐";//点击安卓298元套餐
    String CLICK_ANDROID_598RMB_BUTTON_ACTION = "点击安卓598元套餐";//点击安卓598元套餐
    String ENTER_RECHARGE_PAGE_ACTION = "进入充值页面";//进入充值页面
    String CLICK_RECHARGE_RETURN_BUTTON_ACTION = "点击充值页面返回按钮";//点击充值页面返回按钮
    String CLICK_RECHARGE_BUTTON = "充值按钮";
    /**
     * TD_APP_ID, TD_AD_ID and TD_CHANNEL sit inside the counter block but are identifiers and a
     * channel name, not action labels.
     */
    String TD_APP_ID = "YOUR_TALKINGDATA_APP_ID";// Talking Data Id
    String TD_AD_ID = "YOUR_TALKINGDATA_AD_ID";// Talking Data 广告Id
    String TD_CHANNEL = "channel";// Talking Data

    /** 计数暗号定义 结束 */

    /** LocalData 开始 */
    String TD_SP_NAME = "TalkingData";// 本地存储名
    /** LocalData 结束 */

    /** 直播间计数KEY定义 开始*/
    String LIVE_ROOM_ENTER_ROOM ="进入房间";
    /**
     * Together with LIVE_ROOM_ENTER_ROOM, this separates entering a room from the place it was
     * entered from.
     */
    String LIVE_ROOM_ENTER_LIVE_POSITION ="进入直播间位置";
    String LIVE_ROOM_EXIT_ROOM ="退出房间";
    String LIVE_ROOM_SEND_CHAT = "发送聊天";
    String LIVE_ROOM_CHAT_DLG_SHOW = "进入发言面板";
    String LIVE_ROOM_SEND_PRIVATE_CHAT = "发送私聊";
    String LIVE_ROOM_ENTER = "进入直播间";
    /**
     * Shares its text with LIVE_ROOM_ENTER, so either constant produces the same label.
     */
    String LIVE_ROOM_ENTERLIVEROOM = "进入直播间";
    String LIVE_ROOM_SEND_GIFT = "发送礼物";
    String LIVE_ROOM_CLICK_REPORTBTN = "点击用户资料卡举报按钮";
    String LIVE_ROOM_ENTER_HOMEPAGE = "进入用户资料卡主页";
    String LIVE_ROOM_ENTER_USERINFO_CARD = "进入用户资料卡";
    String LIVE_ROOM_CHAT_AREA_NAME_CLICKED = "点击直播间聊天区用户昵称";
    /**
     * Named as a key, like LIVE_ROOM_BARRAGE_KEY, rather than as an action; its text matches no
     * other value here, so it cannot collide with an event label.
     */
    String LIVE_ROOM_MSG_SEND_KEY = "记录是否成功";
    String LIVE_ROOM_MSG_SEND_CLICKED = "点击发送按钮";
    String LIVE_ROOM_CLICK_AT_BTN = "点击用户资料卡@TA按钮";
    String LIVE_ROOM_FOLLOW_ANCHOR = "点击主播头像处关注按钮";
    String LIVE_ROOM_CLICK_ANCHOR_HEAD = "点击主播头像";
    String LIVE_ROOM_CLICK_USER_HEAD = "点击直播间顶部用户头像";
    String LIVE_ROOM_CLICK_CHAT_BTN = "点击发言按钮";
    String LIVE_ROOM_CLICK_ANCHOR_CONTRIBUTION_BTN="点击主播贡献榜按钮";
    String LIVE_ROOM_CLICK_HEARTBTN="点击爱心按钮";
    String LIVE_ROOM_GIFT_DLG_GIFT_SHOW="进入礼物面板礼物页面";
    String LIVE_ROOM_GIFT_DLG_PACKAGE_PAGE_SHOW="进入礼物面板礼包页面";
    String LIVE_ROOM_SEND_GIFT_BTN_CLICKED="点击礼物面板赠送按钮";
    String LIVE_ROOM_GIFT_DLG_GIFT_BTN_CLICKED="点击礼物面板礼物按钮";
    String LIVE_ROOM_GIFT_DLG_PACKAGE_BTN_CLICKED="点击礼物面板礼包按钮";
    String LIVE_ROOM_RECHARGE_BTN_CLICKED="点击礼物面板充值按钮";
    String LIVE_ROOM_BUGLE_CLICKED="点击传送门";
    String LIVE_ROOM_CONFIRM_BUGLE="点击传送门确定按钮";
    String LIVE_ROOM_CANCLE_BUGLE="点击传送门取消按钮";
    String LIVE_ROOM_CLICK_RIGHT_USERLIST_HEAD_ICON="点击直播间右侧用户列表用户头像";
    String LIVE_ROOM_USERINFO_CARD_ATTENTION_ENTER="进入用户资料卡关注页面";
    String LIVE_ROOM_USERINFO_CARD_ATTENTION_BTN_CLICKED="点击用户资料卡关注按钮";
    String LIVE_ROOM_USERINFO_CARD_FANS_ENTER="进入用户资料卡粉丝页面";
    String LIVE_ROOM_USERINFO_CARD_FANS_BTN_CLICKED="点击用户资料卡粉丝按钮";
    /**
     * Same text as LIVE_ROOM_USERINFO_CARD_ATTENTION_BTN_CLICKED, so the follow and attention
     * clicks on the user card are recorded identically.
     */
    String LIVE_ROOM_USERINFO_CARD_FOLLOW_BTN_CLICKED="点击用户资料卡关注按钮";
    String LIVE_ROOM_USERINFO_CARD_PRIVATE_CHAT_CLICK="点击用户资料卡私聊按钮";

    String LIVE_ROOM_SHARE_BTN_CLICKED="点击分享按钮";
    String LIVE_ROOM_BANNER_CLICK = "点击直播间活动按钮";
    /** 直播间计数KEY定义 结束*/

    /** TalkingData事件 开始*/
    String TD_EVENT_ID_LIVE_ROOM = "直播间";
    /**
     * Each TD_EVENT_ID constant names an event group; the action labels that follow are its
     * members until the next event ID.
     */
    String TD_EVENT_ID_LIVE_QiQi_ROOM = "齐齐直播间";
    /**
     * Same text as TD_PAGE_ANCHOR_LIVE_PAGE in the page-name block.
     */
    String TD_ENVENT_ID_ANCHOR_LIVE_ROOM = "主播开播页面";
    String ANCHOR_LIVE_ROOM_START_LIVE = "主播开始直播";
    String ANCHOR_LIVE_ROOM_FINISH_LIVE = "主播退出直播";
    String TD_EVENT_ID_THREE_VIDEO_ROOM = "三视频直播间";
    /**
     * These three room labels reuse the exact text of LIVE_ROOM_ENTER_ROOM, LIVE_ROOM_EXIT_ROOM
     * and LIVE_ROOM_SEND_CHAT, so the label alone cannot tell the three-video room from the live
     * room.
     */
    String THREE_VIDEO_ROOM_ENTER_ROOM = "进入房间";
    String THREE_VIDEO_ROOM_EXIT_ROOM = "退出房间";
    String THREE_VIDEO_ROOM_SEND_CHAT = "发送聊天";
    String THREE_VIDEO_ROOM_SEND_GIFT = "送出礼物";
    String TD_EVENT_ID_LINK_ANCHOR_PAGE = "1v1主播页";
    String TD_EVENT_ID_LINK_ANCHOR_INFO = "1v1主播详情";
    String TD_EVENT_ID_LINK_USER_PAGE = "1v1用户页";
    /**
     * One label covers both the waiting time and whether the call connected, so both facts have to
     * travel with this single event.
     */
    String WATTING_PAGE_FOR_TIME = "用户在待接通页面等待的时间和是否接通";
    String CLICK_HANG_UP = "等待页面点击挂断";
    String CALL_DURATION = "通话时长";
    String SEND_ADVERCER = "发起大冒险";
    String EVENT_CHECK_TASK = "查看任务列表";
    String EVENT_START_TASK = "完成每日任务";
    String  EVENT_CHECK_MYGRADE = "查看我的等级";
    String EVENT_GET_TASKFORWARD = "获取每日任务奖励";
    /**
     * Separate daily and newcomer pairs keep task completion and reward collection distinct:
     * completing a task and claiming its reward are two labels each.
     */
    String EVETN_GET_NEWPERSON_TASKAWARD="获新手任务奖励";
    String EVENT_START_NEWPERSON_TASK="完成新手任务";
    String EVENT_TASK_LABEL="任务详情";
    String COMPLETE_ADVERCER = "完成大冒险";
    String SHOW_ADVENTURE_TIP_CLOSE = "用户页弹出大冒险差号弹窗";
    String CLICK_ADVENTURE_TIP_CLOSE = "用户点击弹窗上差号";
    /* TalkingData事件 结束*/

    /* 维度 开始*/
    String WEB_TD_PARAM_NAME="postype";
    /**
     * WEB_TD_PARAM_NAME is the parameter name and the pos values are its choices. The recommend
     * tag is here and the rest are at the end of the interface; a new position needs a number not
     * already used, currently pos8.
     */
    String WEB_TD_ENTER_POSITION_RECOMMEND="pos1";
    /* 维度 结束*/

    /* 计数 */
    String SKIP_RECHARGE_TIMES = "跳转充值页面次数";
    /**
     * Compared against SKIP_RECHARGE_TIMES above, this count shows how many trips to the recharge
     * page ended in a successful payment.
     */
    String RECHARGE_SUCCESS_TIMES = "充值成功次数";
    String IM_CLICK_PRILET_BTN = "点击私信按钮";// 私信相关
    String IM_SKIP_RECHARGE_TIMES = "点击私信按钮跳转充值页面";
    String IM_SEND_PRI_LET = "每个时间段用户发送私信频率";
    /**
     * Records whether tapping the message button led straight into a conversation, alongside the
     * redirect-to-recharge label above.
     */
    String IM_ENTER_CONVERSION_ACTION = "点击私信是否成功直接进入会话页面";
    String IM_CLICK_LAUNCH_VIDEO_ENTER_RECHARGE = "点击发起视频按钮后跳转充值页面";
    String IM_CLICK_LAUNCH_VIDEO = "点击发起视频按钮";
    /**
     * Text differs from IM_CLICK_LAUNCH_VIDEO by wording only, so the two remain separate labels.
     */
    String CLICK_VIDEO_BUTTON = "点击发起视频";
    // 主播详情页
    String ANCHOR_INFO_FOLLOW_CLICK = "点击关注次数";
    String ANCHOR_INFO_SECRET_PHOTO_CLICK = "点击私密照片次数";
    String ANCHOR_INFO_SECRET_PHOTO_BACK_CLICK = "私密照片页面点击返回次数";
    String ANCHOR_INFO_SECRET_PHOTO_RIGHT_SCROLL = "右滑私密照片次数";
    /**
     * Scratch and tamp each come as a click/success pair; the gap between the pair's counts gives
     * the attempts that did not succeed.
     */
    String ANCHOR_INFO_SECRET_PHOTO_SCRATCH_CLICK = "擦一擦私密照片次数";
    String ANCHOR_INFO_SECRET_PHOTO_SCRATCH_SUCCESS = "擦一擦私密照片成功次数";
    String ANCHOR_INFO_SECRET_PHOTO_TAMP_CLICK = "锤一下私密照片次数";
    String ANCHOR_INFO_SECRET_PHOTO_TAMP_SUCCESS = "锤一下私密照片成功次数";
    /**
     * The two no-money labels split the same situation by the user's choice, so together they sum
     * to every no-money outcome.
     */
    String ANCHOR_INFO_SECRET_PHOTO_TO_RECHARGE = "没钱跳转充值页面次数";
    String ANCHOR_INFO_SECRET_PHOTO_NO_MONEY_CANCEL = "没钱但不跳转充值页面次数";
    /* 计数 */
    /* 事件页面  */
    String TD_PAGE_IM_CONVERSATION = "用户端会话页面";
    /**
     * Page names; some repeat text used elsewhere, such as the three-video room and the anchor
     * live page.
     */
    String TD_PAGE_IM_func = "用户端IM功能";
    String TD_PAGE_ANCHOR_INFO = "主播详情页";
    String TD_PAGE_SIGN_IN = "签到";
    String TD_PAGE_RECHARGE = "充值";
    String TD_PAGE_ANCHOR_LIVE_PAGE = "主播开播页面";
    String TD_PAGE_THREE_VIDEO_PAGE = "三视频直播间";
    String TD_PAGE_LINK_RECORD = "1v1通话记录页";
    String TD_PAGE_PREPARE_START_LIVE = "开播准备页";
    /**
     * Same text as TD_PAGE_HOME_PAGE_ATTETION, so the square attention page and the home attention
     * page share one label.
     */
    String TD_PAGE_SQUARE_ATTETION = "关注";
    String TD_PAGE_SQUARE_RECOMMEND = "推荐列表页";
    String TD_PAGE_SQUARE_LIVE  = "直播列表页";
    String TD_PAGE_SQUARE_LINK = "1v1列表页";
    String TD_PAGE_SQUARE_ROOM = "房间列表页";
    String TD_PAGE_SQUARE_ACTIVITY = "活动列表页";
    String  TD_PAGE_START_UP = "启动";
    String  TD_PAGE_LOGIN = "登录";
    /**
     * Same text as TD_EVENT_ID_LIVE_ROOM.
     */
    String TD_PAGE_LVIE_ROOM_PAGE = "直播间";
    String TD_PAGE_HOME_PAGE_HOME = "首页";
    String TD_PAGE_HOME_PAGE_SQUARE = "广场页面";
    String TD_PAGE_GAME = "游戏";
    String TD_PAGE_HOME_PAGE_ATTETION = "关注";
    String TD_PAGE_ATTENTION_ATTENTIONLIST = "关注列表页";
    String TD_PAGE_ATTENTION_MESSAGE = "消息页面";
    String TD_PAGE_HOME_PAGE_PERSONAL = "我的";
    String TD_PAGE_ACTIVITY = "活动";
    String TD_PAGE_SEARCH = "搜索";
    String TD_PAGE_HOME_PAGE_PERSONAL_MIAN = "我的页面";
    String TD_PAGE_BASIC_ACTIONS = "基本动作";
    String TD_PAGE_SQUARE_ACTION = "广场";
    /* 事件页面 */

    /* 各个页面的点击事件 开始 */
    String LIVE_ROOM_EXIT_BTN_CLICKED = "点击关闭直播间按钮";
    /**
     * Named as a key, like LIVE_ROOM_MSG_SEND_KEY, whose value records an on/off state rather than
     * a click.
     */
    String LIVE_ROOM_BARRAGE_KEY = "记录开启关闭";
    String LIVE_ROOM_BARRAGE_BTN_CLICKED ="点击弹幕按钮";
    String LINK_ANCHOR_INFO_ENTERANCHORINFOPAGE ="进行主播详情页";
    String LIVE_ROOM_TASK_DLG_CLOSE = "关闭任务面板";
    String LIVE_ROOM_TASK_BTN_CLICKED = "点击任务按钮";
    String LIVE_ROOM_SHARE_TYPE_WCHAT="点击微信分享";
    /**
     * One label per share target, plus separate labels for closing and cancelling the share panel,
     * so each exit path from the panel is counted on its own.
     */
    String LIVE_ROOM_SHARE_TYPE_WECHATMOMENTS="点击朋友圈分享";
    String LIVE_ROOM_SHARE_TYPE_QQ="点击QQ分享";
    String LIVE_ROOM_SHARE_TYPE_QZONE="点击QQ空间分享";
    String LIVE_ROOM_SHARE_TYPE_SINA="点击新浪微博分享";
    String LIVE_ROOM_SHARE_DLG_CLOSE="关闭分享面板";
    String LIVE_ROOM_TASK_DLG_SHOW_NEWUSER_TASK = "进入新手任务面板";
    String LIVE_ROOM_SHARE_DLG_CANCEL="点击取消分享按钮";
    // 礼物
    String LIVE_ROOM_GIFT_DLG_CLOSE = "关闭礼物面板";
    /**
     * Closing the gift panel and closing the user card each get their own label.
     */
    String LIVE_ROOM_CLOSE_USERINFO_CARD = "关闭用户资料卡";
    // 在线用户
    String LIVE_ROOM_CLICK_OPEN_USERLIST = "点击直播间右侧用户列表展开按钮";
    /**
     * Separate labels for expanding, collapsing and closing the right-hand user list.
     */
    String LIVE_ROOM_RIGHT_USERLIST_CLOSE_BTN="点击直播间右侧用户列表收起按钮";
    String LIVE_ROOM_USERLIST_DLG_CLOSE = "关闭右侧用户列表";
    // 聊天弹窗
    String LIVE_ROOM_LIVEMSG_DLG_CLOSE = "关闭聊天面板";
    // 举报
    String LIVE_ROOM_CANCEL_REPORT = "点击举报取消按钮";
    /**
     * The cancel and confirm report labels together cover both ways of leaving the report prompt.
     */
    String LIVE_ROOM_CONFIRM_REPORT = "点击举报确定按钮";

    String LIVE_ROOM_FANS_PAGE_BACK_BTN_CLICKED = "点击用户资料卡粉丝页面返回按钮";
    String LIVE_ROOM_ATTENTION_PAGE_BACK_BTN_CLICKED = "点击用户资料卡关注页面返回按钮";
    /**
     * Each back-button label names the user-card page it leaves: fans, attention, or home page.
     */
    String LIVE_ROOM_USER_HOMEPAGE_BACKBTN_CLICKED = "点击用户资料卡主页返回按钮";

    String LIVE_ROOM_PRIVATE_CHAT_BTN_CLICKED = "点击私聊按钮";
    /**
     * Same text as LIVE_ROOM_MSG_SEND_CLICKED, so sending in private chat and in public chat
     * report the same label.
     */
    String LIVE_ROOM_PRIVATE_CHAT_DLG_SEND_BTN_CLICKED = "点击发送按钮";
    String LIVE_ROOM_PRIVATE_CHAT_DLG_BACK_BTN_CLICKED= "点击返回私聊列表按钮";
    /**
     * Clicking the close button and the panel closing are two separate labels, so a close that did
     * not come from the button still has its own label.
     */
    String LIVE_ROOM_PRIVATE_CHAT_DLG_CLOSE_BTN_CLICKED = "点击私聊面板关闭按钮";
    String LIVE_ROOM_PRIVATE_CHAT_DLG_SHOW = "进入私聊面板";
    String LIVE_ROOM_PRIVATE_CHAT_DLG_CLOSE = "关闭私聊面板";
    // 礼物
    String LIVE_ROOM_GIFT_BTN_CLICKED = "点击礼物按钮";
    // 爱心
    String LIVE_ROOM_HEART_DLG_SHOW = "进入爱心弹窗页面";
    /**
     * Pairs with the heart-popup show label so opens and closes can be compared.
     */
    String LIVE_ROOM_HEART_DLG_CLOSE="关闭爱心弹窗";
    // 任务
    String LIVE_ROOM_TASK_DLG_SHOW_DAILY_TASK = "进入每日任务面板";
    /**
     * Opening the card's home page by its button is a separate label from entering it,
     * LIVE_ROOM_ENTER_HOMEPAGE.
     */
    String LIVE_ROOM_CLICK_ENTER_HOMEPAGE = "点击用户资料卡主页按钮";

    /* 各个页面的点击事件 结束 */

    String clickLiveButton = "点击直播按钮";
    /**
     * These use camelCase identifiers but are still interface constants with the same static final
     * behaviour as the upper-case ones.
     */
    String clickRecommendButton = "点击推荐按钮";
    String clickAttentionListPageJumpAroundButton = "点击关注列表页串门按钮";
    String clickRoomButton = "点击房间按钮";
    String enterRecommendListPage = "进入推荐列表页";
    String enterLiveListPage = "进入直播列表";
    String enterRoomListPage = "进入房间列表页";
    String enterAttentionListPageLiveRoom = "进入关注列表页";
    /**
     * The refresh label for the attention list matches the pattern of the activity list's refresh
     * label.
     */
    String refreshAttentionListPage = "关注列表页刷新";


    /* tag */
    String WEB_TD_ENTER_POSITION_LIVE_ROOM="pos2";
    /**
     * These position tags are values for WEB_TD_PARAM_NAME, each naming a distinct entry point;
     * they must stay distinct for positions to be told apart.
     */
    String WEB_TD_ENTER_POSITION_HOME_LIVE="pos3";
    String WEB_TD_ENTER_POSITION_HOME_ROOM="pos4";
    String WEB_TD_ENTER_POSITION_HOME_USERCENTER="pos5";
    String WEB_TD_ENTER_POSITION_HOME_ACTIVITY="pos6";
    String WEB_TD_ENTER_POSITION_PERSONAL_OTHER_IFON="pos7";

}
