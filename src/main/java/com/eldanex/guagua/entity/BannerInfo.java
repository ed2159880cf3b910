package com.eldanex.guagua.entity;

/** A room shown on the home grid: where the mission shortcuts lead. */
public class BannerInfo {
	public String roomId;
	public String roomName;
	public String roomAddress;
}
