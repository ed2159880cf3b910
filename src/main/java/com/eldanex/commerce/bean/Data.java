package com.eldanex.commerce.bean;

/**
 * One cell of the Mine tab grid: icon, title, and two badges (a red point and a "first
 * recharge" mark).
 */
public class Data {

	private int imgResourceId;
	private String title;
	private boolean displayRedPoint;
	private boolean firstPlay;

	public Data(int imgResourceId, String title) {
		this.imgResourceId = imgResourceId;
		this.title = title;
	}

	public int getImgResourceId() {
		return imgResourceId;
	}

	public void setImgResourceId(int imgResourceId) {
		this.imgResourceId = imgResourceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isDisplayRedPoint() {
		return displayRedPoint;
	}

	public void setDisplayRedPoint(boolean displayRedPoint) {
		this.displayRedPoint = displayRedPoint;
	}

	public boolean isFirstPlay() {
		return firstPlay;
	}

	public void setFirstPlay(boolean firstPlay) {
		this.firstPlay = firstPlay;
	}
}
