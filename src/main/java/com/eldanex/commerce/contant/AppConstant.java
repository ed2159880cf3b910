/*
 * Holds app-wide constants as implicitly public static final interface fields: integer login-type
 * codes, string payment-type codes, gift ids and gift-type codes, page addresses, and many string
 * keys whose values, not names, are what other code reads and writes. The nested CityInfo class is
 * the one exception: its fields are mutable static strings that start empty and act as shared
 * state that any code can overwrite.
 */
package com.eldanex.commerce.contant;

public interface AppConstant {
    /**
     * The three login-type codes are distinct integers, so a login type can be told apart with a
     * plain int comparison.
     */
    int LOGINTYPE_WEIBO_LOGIN = 2229;
    int LOGINTYPE_QQ_LOGIN = 2230;
    int LOGINTYPE_WX_LOGIN = 2240;

    int RECHARGE_RATE = 2000;

    int OEMID = 77;
    String AGENTID = "2000030091";
    String THREE_AGENTID = "30091";
    String DESKEY = "CHANGEME";
    String WXKEY = "wxcheck";

    /**
     * Payment types are strings rather than ints, so they must be compared with equals. The VIP
     * payment type below is a separate code from the three here.
     */
    String PAY_TYPE_ALIPAY = "81";// 支付宝手机签名支付-81
    String PAY_TYPE_WXPAY = "51";// 微信公众号支付-51
    String PAY_TYPE_WXPAY_ON_LINE="71";//微信app支付

    String VIP_PAY_TYPE_WXPAY = "54";// 微信app支付-54

    String LIVE_CATEGORY_LIST = "category_list";
    String LIVE_CATEGORY = "live_category";
    String ANCHOR_LEVEL_CFG = "anchor_level_cfg";
    String ANCHOR_LEVEL_LIST = "anchor_level_list";

    String USER_LEVEL_CFG = "user_level_cfg";
    String USER_LEVEL_LIST = "user_level_list";

    /**
     * These are not constants: the fields are non-final statics shared by all code and stay empty
     * until something assigns them, so a reader gets whatever was last written.
     */
    class CityInfo {
        public static String PROVICE_NAME = "";
        public static String CITY_NAME = "";
        public static String DISTRICT_NAME = "";
        public static String ZIP_PROVICE_CODE = "";
        public static String ZIP_CITY_CODE = "";
        public static String ZIP_DISTRICT_CODE = "";
    }

    String PAGE_ABOUT = "http://page.site.example/app/about.html"; // 关于我们
    String PAGE_FEEDBACK = "http://page.site.example/app/feedback.html"; // 意见反馈
    String PAGE_LEVEL = "http://page.site.example/app/level.html"; // 等级说明
    String CHS_ADDR_LIST = "chs_address_list";
    String CHS_ADDRESS = "chs_address";
    String VIP_GOODSID = "3517";
    String VIP_ORDERTYPE = "10";

    String LOG_CFG = "logCfg";
    String IS_FREST_QUICK_REGISTER = "is_firstouick";
    String QUICK_REGISTER_USER_INFO = "quick_registter_user_info";
    String IS_CLICK_QUICK_REGISTER = "is_click_quick_register";
    String IS_FIRST_OPEN_APP = "is_first_open_app";
    String IS_QUICK_REGISTER_ACCOUNT = "is_quick_register";
    int FREE_GIFT_BASE_GOOD_ID = 7072;
    int ESPECIAL_GIFT_BASE_GOOD_ID = 7083;// 专属礼物baseGoodId
    /**
     * Gift types are 0 for paid, 1 for free and 2 for package gifts. Each value is distinct, so
     * one int identifies the kind.
     */
    int FREE_GIFT_TYPE = 1;// 免费礼物
    int PAY_GIFT_TYPE = 0;// 付费礼物
    int PACKAGE_GIFT_TYPE = 2;
    String USER_ACCOUNT = "user_account";
    String IS_FIRST_RECHARGE = "is_first_recharge";
    String HALL_IP = "hall_ip";
    String HALL_PORT = "hall_port";
    String HALL_PORT_STATE = "hall_port_state";

    String IS_FIRST_RECHAREGE_STATE = "is_first_recharge_state";
    String IS_PRIVATE_CHAT_BTN_ENABLE = "is_private_chat_btn_enable";
    String IM_SEND_VIDEO = "im_send_video";

    String USER_HAS_PASSWORD = "user_has_password";
    String LIVE_BEAUTY = "live_beauty";// 美颜
    String PACKAGE_IS_SHOW_RED_POINT = "package_is_show_red_point";
    String ROOM_USER_STATE = "room_user_state";
    String PACKAGE_ROOM_USER_STATE = "package_room_user_state";
    String USER_HIDE_OR_SHOW_STATE = "user_hide_or_show_state";
    String IB_DND = "ib_dnd";
    String IB_DND_STATE = "ib_dnd_state";
    String IB_NOTIVE = "ib_notive";
    String IB_NOTIVE_STATE = "ib_notive_state";
    String SETTING_PUSH_MANAGER = "setting_push_manager";
    String SETTING_PUSH_MANAGER_STATE = "setting_push_manager_state";
    String NETWORK_FLOW = "network_flow";
    String NETWORK_FLOW_STATE = "network_flow_state";
    /**
     * The values differ from the constant names, so code that matches on them must use these
     * strings, for example "anchor" for the today ranking.
     */
    String CONTRIBUTION_RANK_TYPE_TODAY = "anchor";
    String CONTRIBUTION_RANK_TYPE_TOTAL = "luxurious";
    String TASK_FIRSTCHECK_CPL = "task_first_check_cpl";
    String TASK_STATE = "task_state";
    String PACKAGE_UPDATE_SATE = "package_update_state";
    String LOGIN_ENTER = "login_enter";
    String GRAND_INFO = "grand_info";
    String IS_GRAND = "is_grand";
}
