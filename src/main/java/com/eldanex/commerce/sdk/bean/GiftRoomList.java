/*
 * A named, serializable group of gifts with an id and a page number.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftRoomList extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public int page;
    /**
     * Starts empty rather than null, so callers can add to it at once.
     */
    public ArrayList<Gift> giftList = new ArrayList<Gift>();

    @Override
    public String toString() {
        return "Gift{" +
                "name='" + name +'\'' +
                '}';
    }
}
