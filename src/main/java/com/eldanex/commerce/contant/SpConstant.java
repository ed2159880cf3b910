/*
 * Three store-name strings (the SP_NAME_ ones and SP_LIVE_NAME) plus key strings. SP_NAME_COMMERCE
 * and SP_LIVE_NAME carry the same comment but hold different values, so they are not
 * interchangeable.
 */
package com.eldanex.commerce.contant;

public interface SpConstant {
    String SP_NAME_COMMERCE = "commerce";// 直播相关
    String SP_NAME_SIGN = "sign";// 签到
    String SP_LIVE_NAME = "jufan";// 直播相关

    String TODAY_IS_SIGN = "today_is_sign";
    String LATEST_SIGN_DATE = "latestSignDate";
    String SP_FIRST_BOOT = "first_boot";
    String CAR_DRIFT = "car_drift_url";
    String SP_SHOW_AQ_ICON = "sp_show_AQ_icon";
    String SP_SHOW_GAME_PAGE = "show_game_page";
    String ACTIVITY_ID = "activity_id";
    String SP_WEB_TOKEN = "jufan_web_token";

}
