/*
 * Maps a medal position 0 to 5 onto its effect's asset folder name.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

/***
 * 勋章升级
 * 
 */
public class MedalEffectInfo {
	// 主播用户名
	private String mUserName;
	// 升级勋章位置
	private int mMedalPostion;

	public MedalEffectInfo(String userName, int medalPostion) {
		this.mUserName = userName;
		this.mMedalPostion = medalPostion;
	}

	/**
	 * Example: position 2 yields "medal_effect_3"; positions outside 0 to 5 yield null.
	 */
	public String getPath() {
		String path = null;
		if (mMedalPostion == 0) {
			path = "medal_effect_1";
		} else if (mMedalPostion == 1) {
			path = "medal_effect_2";
		} else if (mMedalPostion == 2) {
			path = "medal_effect_3";
		} else if (mMedalPostion == 3) {
			path = "medal_effect_4";
		} else if (mMedalPostion == 4) {
			path = "medal_effect_5";
		} else if (mMedalPostion == 5) {
			path = "medal_effect_6";
		}

		return path;
	}
}
