package com.eldanex.commerce.bean;

/**
 * One row of a level table (user or anchor levels): the level, its name and type, and what it
 * takes to reach it: the experience boundary ("exp"), and for anchors the follower count and the
 * money ("rmb").
 */
public class LevelBoundary {
	private long id;
	private long levelId;
	private String levelName;
	private int levelTye;
	private long boundaryValue;
	private long fansCount;
	private long money;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLevelId() {
		return levelId;
	}

	public void setLevelId(long levelId) {
		this.levelId = levelId;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getLevelTye() {
		return levelTye;
	}

	public void setLevelTye(int levelTye) {
		this.levelTye = levelTye;
	}

	public long getBoundaryValue() {
		return boundaryValue;
	}

	public void setBoundaryValue(long boundaryValue) {
		this.boundaryValue = boundaryValue;
	}

	public long getFansCount() {
		return fansCount;
	}

	public void setFansCount(long fansCount) {
		this.fansCount = fansCount;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}
}
