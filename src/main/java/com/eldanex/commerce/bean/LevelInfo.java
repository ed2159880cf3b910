/*
 * Mutable holder for a user's position between two levels: current and next level numbers and
 * names, progress toward the next level, the boundary values of both levels and the fan counts
 * tied to them. It has no logic beyond getters, setters and toString, so whoever fills it decides
 * how progress relates to the boundaries. Several accessors differ in casing from their fields
 * (getmCurrentLevel, setcurrentLevel, getnextLevel), so trace uses by field rather than by
 * accessor name.
 */
package com.eldanex.commerce.bean;

public class LevelInfo {

	/**
	 * 当前等级
	 */
	int mCurrentLevel;

	/**
	 * 下一等级
	 */
	int mNextLevel;

	/**
	 * 升级经验进度
	 */
	int mUpgradeProgress;

	/**
	 * 当前经验等级名称
	 */
	String mCurrentLevelName;

	/**
	 * 下一经验等级名称
	 */
	String mNextLevelName;

	/**
	 * 下一粉丝等级数
	 */
	long nextLevelFansNum;
	
	/**
	 * Boundary value stored for the next level; only setNextLevelBoundary and getNextLevelBoundary
	 * touch it.
	 */
	long mNextLevelBoundary;
	
	long mCurrentLevelBoundary;

	/**
	 * Fan count for the current level, the counterpart of nextLevelFansNum.
	 */
	long currentLevelFansNum;

	public long getCurrentLevelFansNum() {
		return currentLevelFansNum;
	}

	public void setCurrentLevelFansNum(long currentLevelFansNum) {
		this.currentLevelFansNum = currentLevelFansNum;
	}

	public long getNextLevelBoundary() {
		return mNextLevelBoundary;
	}
	
	public long getCurrentLevelBoundary(){
		return mCurrentLevelBoundary;
	}
	
	public void setCurrentLevelBoundary(long boundary){
		mCurrentLevelBoundary=boundary;
	}

	public void setNextLevelBoundary(long mNextLevelBoundary) {
		this.mNextLevelBoundary = mNextLevelBoundary;
	}

	public long getNextLevelFansNum() {
		return nextLevelFansNum;
	}

	public void setNextLevelFansNum(long fansNum) {
		this.nextLevelFansNum = fansNum;
	}

	public int getmCurrentLevel() {
		return mCurrentLevel;
	}

	public void setcurrentLevel(int level) {
		this.mCurrentLevel = level;
	}

	public int getnextLevel() {
		return mNextLevel;
	}

	public void setnextLevel(int level) {
		this.mNextLevel = level;
	}

	public int getupgradeProgress() {
		return mUpgradeProgress;
	}

	public void setupgradeProgress(int progress) {
		this.mUpgradeProgress = progress;
	}

	public String getCurrentLevelName() {
		return mCurrentLevelName;
	}

	public void setCurrentLevelName(String mCurrentLevelName) {
		this.mCurrentLevelName = mCurrentLevelName;
	}

	public String getNextLevelName() {
		return mNextLevelName;
	}

	public void setNextLevelName(String mNextLevelName) {
		this.mNextLevelName = mNextLevelName;
	}

	/**
	 * Prints all nine fields; a newly added field must also be added here to show up.
	 */
	@Override
	public String toString() {
		return "LevelInfo{" +
				"mCurrentLevel=" + mCurrentLevel +
				", mNextLevel=" + mNextLevel +
				", mUpgradeProgress=" + mUpgradeProgress +
				", mCurrentLevelName='" + mCurrentLevelName + '\'' +
				", mNextLevelName='" + mNextLevelName + '\'' +
				", nextLevelFansNum=" + nextLevelFansNum +
				", mNextLevelBoundary=" + mNextLevelBoundary +
				", mCurrentLevelBoundary=" + mCurrentLevelBoundary +
				", currentLevelFansNum=" + currentLevelFansNum +
				'}';
	}
}
