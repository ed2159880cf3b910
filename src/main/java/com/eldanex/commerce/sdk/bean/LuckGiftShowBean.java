/*
 * Plain holder for a lucky-gift notice: gift count, user name and message text.
 */
package com.eldanex.commerce.sdk.bean;

public class LuckGiftShowBean {
    public String GiftNum;
    public String LuckUserName;
    public String LuckInfo;
}
