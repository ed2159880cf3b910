/*
 * One page of gifts with its index and total; giftPageList is static, so every caller shares it.
 */
package com.eldanex.commerce.sdk.bean;

import java.util.ArrayList;

public class GiftPage {
    public int page = 0;
    public int totlePage = 0;
    public static ArrayList<GiftPage> giftPageList = new ArrayList<GiftPage>();
    public final ArrayList<Gift> giftList = new ArrayList<Gift>();
    public static final int NumberPerPage = 8;
}
