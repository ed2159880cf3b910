/*
 * Defines the prefix and separators of command URLs and the integer codes for operations,
 * parameters and half-page targets. Many codes share a number, so a given value can stand for
 * different things depending on the operation in use.
 */
package com.eldanex.commerce.sdk.webcmd;

public interface Constants {
    /**
     * URL_HEAD opens a command URL. The three strings after it separate its parts, its parameters,
     * and a key from its value.
     */
    String URL_HEAD = "guagua://guagua::";
    String URL_PART_SPLIT = "::";
    String URL_PARAMS_SPLIT = ";";
    String URL_KEY_VALUE_SPLIT = ":";

    /**
     * Several operation codes repeat: 5, 6, 7 and 8 each appear twice, 9 three times and 10 twice.
     * A single switch cannot list two equal constants, because Java rejects duplicate case labels.
     */
    int OPERATION_ENTER_ROOM = 1; // 进入房间
    int OPERATION_ENTER_WEB = 2; // 进入文章页面
    int OPERATION_CLICK_USER = 3; // 点击用户头像、座位、弹幕、broadcast礼物列表
    int OPERATION_ENTER_BUY_TICKET = 4; // 购票界面
    int OPERATION_ENTER_RECHARGE = 5; // 充值
    int OPERATION_ENTER_NOBILITY = 6; // 点亮贵族
    int OPERATION_WEBRECHARGE_STATUS = 6; // web充值状态回调
    int OPERATION_REFRESH_PACKAGEGIFT = 7; // 背包礼物列表回调
    int OPERATION_CLIENTRECHARGE_STATUS = 7;
    int OPERATION_CLOSE_PAGE = 8; // 活动页关闭
    int OPERATION_POP_GIFT_DIALOG = 9; // 弹出礼物栏
    int OPERATION_BANNER_ALERT = 9; // 展示不同icon
    int OPERATION_ENTER_HALF_WEB = 9;
    int OPERATION_ENTER_SWEEPSTAKE = 10; // 抽奖页面
    int OPERATION_BANNER = 10; // 展示banner
    int OPERATION_OPEN_RP_INTRODUCE_DIALOG = 11; // 展示抢票红包介绍说明
    int OPERATION_CLICK_FOLLOW = 12;
    int OPERATION_ENTER_LIVE = 13;
    int OPERATION_SHARE = 14;
    int OPERATION_CLICK_AVATOR_OR_ITEM = 15;
    int OPERATION_PLAY_VIDEO = 5; // 播放视频
    int OPERATION_FUNCTION = 8;
    int OPERATION_ENTER_SEARCH = 16;

    int OPERATION_ENTER_GOLDBEAR = 17;
    int PARAM_TARGET = 21;

    /**
     * Parameter codes repeat in pairs as well; for example, PARAM_IS_OUT and PARAM_SHARE_TITLE are
     * both 10, and PARAM_PAYTYPE and PARAM_KEY are both 19.
     */
    int PARAM_HALF_STATE = 6;
    int PARAM_IS_OUT = 10;
    int PARAM_SHARE_TITLE = 10;
    int PARAM_SHARE_TITLE_URL = 11;
    int PARAM_GUAGUA_NAME = 9;
    int PARAM_ROOM_NAME = 11;
    int PARAM_SHARE_TEXT = 12;
    int PARAM_ROOM_FACE = 12;
    int PARAM_SHARE_IMAGE_PATH = 13;
    int PARAM_RECHARGE_TYPE = 13;
    int PARAM_SHARE_IMAGE_URL = 14;
    int PARAM_RECHARGE_HMAC = 14;
    int PARAM_SHARE_URL = 15;
    int PARAM_WEBRECHARGE_PAY_STATUS = 15;
    int PARAM_SHARE_COMMENT = 16;
    int PARAM_WEBRECHARGE_PAY_TYPE = 16;
    int PARAM_SHARE_SITE = 17;
    int PARAM_OEM_ID = 17;
    int PARAM_SHARE_SITE_URL = 18;
    int PARAM_ACTIVITY_ID = 18;
    int PARAM_PAYTYPE = 19;
    int PARAM_KEY = 19;
    int PARAM_ORDERFEE = 20;
    int PARAM_BANNER_TARGET = 22;
    int PARAM_BANNER_OPERATE_SCRIPT = 23;
    int PARAM_URL_HEADER_PARAM = 25;

    // 半页面状态
    int TARGET_REGISTRE = 1; // 注册
	int TARGET_LOGIN = 2; // 登录
	int TARGET_RECHARGE = 3; // 充值
	int TARGET_REQUEST_SONG = 4; // 点歌
	int TARGET_REQUEST_NEW_MISSION = 5; // 获取新的积分收益活动
	int TARGET_POP_GIFT_DIALOG = 6; // 弹出礼物栏
	int TARGET_SWEEPSTAKE = 7; // 免费抽奖
	int TARGET_START_SCROLL = 13;
	int TARGET_END_SCROLL = 14;
	int TARGET_IS_ANCHOR = 15;
	int TARGET_FOLLOW = 11;
    int TARGET_CANCAL_FOLLOW = 12;

    /**
     * These also collide with earlier codes: PARAM_COIN and PARAM_URL are 3, PARAM_GOOD_ID and
     * PARAM_USER_ID are 4, and PARAM_COORDINATE_Y equals PARAM_HALF_STATE at 6.
     */
    int PARAM_RECHARGE_FROM = 5;
    int PARAM_ROOM_ID = 1;
    int PARAM_MIC_INDEX = 2;
    int PARAM_COIN = 3;
    int PARAM_URL = 3;
    int PARAM_GOOD_ID = 4;
    int PARAM_USER_ID = 4;
    int PARAM_ANCHOR_ID = 7;
    int PARAM_STAR_CROWDFUNDING_ROUND = 8;
    int PARAM_COORDINATE_X = 5;
    int PARAM_COORDINATE_Y = 6;
}
