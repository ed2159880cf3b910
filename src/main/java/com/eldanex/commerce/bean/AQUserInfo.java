/*
 * Holds one user's id, name, image and money as a plain value object; only money can change after
 * construction, through setMoney, and nothing here is parsed from JSON.
 */
package com.eldanex.commerce.bean;

public class AQUserInfo {

	private long uid;
	private String name;
	private String image;
	private float money;
	
	public AQUserInfo(long uid, String name, String image, float money) {
		super();
		this.uid = uid;
		this.name = name;
		this.image = image;
		this.money = money;
	}
	
	public void setMoney(float money) {
		this.money = money;
	}
	
	public long getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public float getMoney() {
		return money;
	}

}
