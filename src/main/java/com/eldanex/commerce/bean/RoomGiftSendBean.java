/*
 * Plain holder bundling a target uid, the Gift chosen to send and a count. All are set by the
 * constructor and stay public for direct change.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.sdk.bean.Gift;

public class RoomGiftSendBean {

	public long select_uid;
	public Gift currentSelectedGift;
	public int count;

	public RoomGiftSendBean(long select_uid, Gift currentSelectedGift, int count) {
		this.select_uid = select_uid;
		this.currentSelectedGift = currentSelectedGift;
		this.count = count;
	}
}
