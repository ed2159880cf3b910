/*
 * Groups database column names into nested interfaces, one per table. The names cover accounts,
 * cached responses, room visit history, search history, gifts, notices and notice details. Each
 * constant is only a string name; table creation and queries must use the same strings. Five
 * interfaces reuse TABLE_ID as their ID column, and the two notice interfaces declare no ID
 * constant.
 */
package com.eldanex.commerce.sdk.ui.room;

/**
 * 数据库字段
 */
public class TableColumnStore {


    /**
     * 数据库主键
     */
    public static final String TABLE_ID = "_id";

    /**
     * 账号信息
     */
    public interface AccountColumns {

        /**
         * Android cursor adapters require a column named _id, which this alias supplies.
         */
        public static final String ID = TABLE_ID;

        public static final String UID = "uid";

        /**
         * Holds the column name only; the value stored under it is written by other code.
         */
        public static final String LOGIN_AUTH_TOKEN = "loginAuthToken";

        public static final String NICKNAME = "nickName";

        public static final String PASSWORD = "password";

        public static final String LAST_LOGIN_TIME = "lastLoginTime";

        public static final String LOGIN_CLIENT = "loginClient";

    }

    /**
     * 接口缓存
     */

    public interface CacheColumns {
        public static final String ID = TABLE_ID;

        /**
         * The same "uid" string is used in the account and cache tables.
         */
        public static final String UID = "uid";

        public static final String URL = "url";

        public static final String TIME = "time";

        public static final String DATA = "data";

    }


    /**
     * 房间访问历史
     */
    public interface RoomHistoryColumns {
        public static final String ID = TABLE_ID;

        /**
         * Room history uses the camel-case string "roomId" as its column name.
         */
        public static final String ROOMID = "roomId";

        public static final String ROOM_NAME = "roomName";

        public static final String ROOM_ICON = "roomIcon";

        public static final String VISIT_TIME = "visitTime";
    }


    /**
     * 搜索历史
     */

    public interface SearchHistoryColumns {
        public static final String ID = TABLE_ID;

        public static final String SEARCH_INFO = "searchInfo";

        public static final String SEARCH_TIME = "searchTime";
    }


    /**
     * 礼物列表
     */
    public interface GiftColumns {
        public static final String ID = TABLE_ID;

        public static final String TYPE_NAME = "typeName";

        /**
         * The string is "base_good_id", not a gift spelling, so any SQL that names this column
         * must use that exact text.
         */
        public static final String BASE_GIFT_ID = "base_good_id";

        public static final String EXCHANGE_PRICE = "exchangePrice";

        public static final String UNIT = "unit";

        public static final String GIFT_NAME = "giftName";

        public static final String GIFT_PRICE = "giftPrice";

        public static final String GIFT_ID = "giftId";

        public static final String TYPE_ID = "typeId";

        public static final String GIFT_DESC = "giftDesc";

        public static final String GIFT_SRC = "giftSrc";

        public static final String GIFT_VIEW_SRC = "giftViewSrc";

        /**
         * The misspelled string is the real column name and must be kept as written.
         */
        public static final String GREATE_GIFT_ANIMAL_ENABLE = "greateGiftAnimalEnable";

        public static final String GREATE_GIFT_URL = "greateGiftUrl";

        /**
         * Stored as a column per gift row, next to the price and source fields.
         */
        public static final String GIFT_VERSION = "giftVersion";

    }


    /**
     * 通知
     */
    public interface NoticeColumns {


        /**
         * This interface has no ID constant; any key column for the notice table is not named
         * here.
         */
        public static final String TYPE = "type";

        public static final String TYPE_NAME = "typeName";

        public static final String SHOW_ORDER = "showOrder";

        public static final String CONTENT = "content";

        public static final String ICON = "icon";

        public static final String NOTICE_COUNT = "noticeCount";

        public static final String TIMESTAMP = "timestamp";

    }


    /**
     * 通知详情
     */
    public interface NoticeCateColumns {

        /**
         * TYPE, CONTENT and TIMESTAMP share their strings with NoticeColumns, so a query that
         * joins both tables must qualify them with the table name.
         */
        public static final String NOTICE_ID = "noticeId";

        public static final String GUAGUA_ID = "guaguaId";

        public static final String TYPE = "type";

        public static final String ACT_TYPE = "actType";

        public static final String CONTENT = "content";

        public static final String IMG = "img";

        public static final String PARAM = "param";

        public static final String TIMESTAMP = "timestamp";

    }


}
