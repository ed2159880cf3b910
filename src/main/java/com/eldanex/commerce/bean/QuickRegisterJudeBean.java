/*
 * Plain holder of a numeric account id and a haspwd code; toString prints both.
 */
package com.eldanex.commerce.bean;

public class QuickRegisterJudeBean{
	public long guagua_id;
	public int haspwd;

	@Override
	public String toString() {
		return "QuickRegisterJudeBean{" +
				"guagua_id=" + guagua_id +
				", haspwd=" + haspwd +
				'}';
	}
}
