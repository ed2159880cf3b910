/*
 * Plain data holder for one gift animation; goodsID starts empty, not null.
 */
package com.eldanex.commerce.sdk.ui.sgift;

public class GiftAnim {
	public int animType;
    public String resPath;
    public int effectLevel;
    public int num;
    public String sender;
    public String receiver;
    public String unit;
    public String goodsID = "";
}
