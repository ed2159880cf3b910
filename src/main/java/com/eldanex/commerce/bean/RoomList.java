/*
 * Wraps a list of RoomInfo entries. Each RoomInfo derives a sortWeight from its online_status and
 * score, so sorting by weight puts status 0 first, then status 1, then any other status. Score
 * orders entries within each band, provided it stays between 0 and the 10,000,000 gap between
 * bands.
 */
package com.eldanex.commerce.bean;

import java.util.List;

public class RoomList {
    private List<RoomInfo> datalist;


    /**
     * The list is kept by reference, not copied, so the caller and this object share it.
     */
    public RoomList(List<RoomInfo> datalist) {
        this.datalist = datalist;
    }

    public List<RoomInfo> getDatalist() {
        return datalist;
    }

    public static class RoomInfo {
        /**
         * Bands are 10,000,000 apart. A score of that size or more, or a negative score, moves an
         * entry into a neighbouring band.
         */
        public static final double WEIGHT_OFFLINE = 10000000;
        public static final double WEIGHT_BUSYLINE = 20000000;
        public static final double WEIGHT_ONLINE = 30000000;
        /**
         * Only setOnline_status sets this. Changing score alone leaves the old weight until
         * setOnline_status is called again.
         */
        public double sortWeight;

        public static final long serialVersionUID = 1L;

        public int score;
        public String link_price;
        public String imgurl_min;
        public String guagua_name;
        public int online_status;
        public String city;
        public String imgurl_mid;
        public String goods_num;
        public String guagua_id;
        public String imgurl_max;

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
            // Example with score 250: status 0 gives 30,000,250, status 1 gives 20,000,250, and
            // status 2 or -1 gives 10,000,250.
            if (this.online_status == 0) {
                sortWeight = WEIGHT_ONLINE + score;
            } else if (this.online_status == 1) {
                sortWeight = WEIGHT_BUSYLINE + score;
            } else {
                sortWeight = WEIGHT_OFFLINE + score;
            }
        }

        public RoomInfo(int score, String link_price, String imgurl_min, String guagua_name, int online_status, String city, String imgurl_mid, String goods_num, String guagua_id, String imgurl_max) {
            // score must be assigned before the setOnline_status call at the end, because the
            // weight adds it. Moving that call earlier would compute the weight with score 0.
            this.score = score;
            this.link_price = link_price;
            this.imgurl_min = imgurl_min;
            this.guagua_name = guagua_name;
            this.online_status = online_status;
            this.city = city;
            this.imgurl_mid = imgurl_mid;
            this.goods_num = goods_num;
            this.guagua_id = guagua_id;
            this.imgurl_max = imgurl_max;
            // The weight starts in the band of the online_status that was passed. Later calls to
            // setOnline_status move it to another band.
            setOnline_status(online_status);
        }
    }
}
