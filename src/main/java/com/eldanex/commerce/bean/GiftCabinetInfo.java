/*
 * Serializable holder of two ids, a count, a name and a file URL, filled by GiftCabinetListBean
 * from each list element.
 */
package com.eldanex.commerce.bean;

import java.io.Serializable;

public class GiftCabinetInfo implements Serializable{

	 /**
	  * There is no serialVersionUID, so Java derives one from the class shape, and any field
	  * change alters it.
	  */
	 private long recv_user_id;
     private long goods_id;
     private long goods_count;
     private String goods_name;
     private String file_url;
     
     

	public long getRecv_user_id() {
		return recv_user_id;
	}

	public void setRecv_user_id(long recv_user_id) {
		this.recv_user_id = recv_user_id;
	}

	public long getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(long goods_id) {
		this.goods_id = goods_id;
	}

	public long getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(long goods_count) {
		this.goods_count = goods_count;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
     
     
	
	
}
