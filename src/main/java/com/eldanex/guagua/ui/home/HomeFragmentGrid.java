package com.eldanex.guagua.ui.home;

import com.eldanex.guagua.entity.BannerInfo;

/**
 * The older home grid's rooms, which the newbie missions use as the room to go to. The older home
 * screen that filled it is not part of this app, so it stays null and those shortcuts do nothing.
 */
public class HomeFragmentGrid {
	public static BannerInfo[] rooms;
}
