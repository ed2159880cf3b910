/*
 * Plain holder for three string values, level, number and attenNum, with no parsing of its own.
 */
package com.eldanex.commerce.bean;

public class LevelBean extends com.eldanex.commerce.lib.bean.BaseBean {

	public String level;
	public String number;
	public String attenNum;

}
