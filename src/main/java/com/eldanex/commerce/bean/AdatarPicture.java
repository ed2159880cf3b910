/*
 * Carries three image url sizes and an upload flag as public fields, and defines no parse of its
 * own.
 */
package com.eldanex.commerce.bean;

public class AdatarPicture extends com.eldanex.commerce.lib.bean.BaseBean {

	/** 图片的最大路径 **/
	public String imgurl_max;
	/** 图片的中等路径 **/
	public String imgurl_mid;
	/** 图片的最小路径 **/
	public String imgurl_min;

	/** 标志是否一张图片上传成功 **/
	public boolean uploadFlag;

}
