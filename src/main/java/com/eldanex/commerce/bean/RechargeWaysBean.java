/*
 * Plain holder for one selectable recharge method, set wholly by its constructor: display url and
 * desc, the payType code, a seqNum string and whether it starts selected.
 */
package com.eldanex.commerce.bean;

public class RechargeWaysBean extends com.eldanex.commerce.lib.bean.BaseBean {

	public String desc;
	public boolean isSelected;
	public int payType;
	public String url;
	public String seqNum;

	public RechargeWaysBean(String url, boolean isSelected, String desc, int payType, String seqNum) {
		this.desc = desc;
		this.isSelected = isSelected;
		this.payType = payType;
		this.url = url;
		this.seqNum = seqNum;
	}
}
