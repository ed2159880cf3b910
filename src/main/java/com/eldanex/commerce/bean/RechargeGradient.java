/*
 * Plain holder of one recharge option: an amount in money, the platCoin it buys, an optional desc,
 * and a selection flag that starts false.
 */
package com.eldanex.commerce.bean;

public class RechargeGradient extends com.eldanex.commerce.lib.bean.BaseBean {
	public boolean isSelected = false;
	public int money;
	public int platCoin;
	public String desc;

	public RechargeGradient(int money, int platCoin) {
		this.money = money;
		this.platCoin = platCoin;
	}
}
