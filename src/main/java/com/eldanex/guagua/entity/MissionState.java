/*
 * Holds newbie-mission progress in static fields for the process lifetime. The mark methods only
 * set their flags to true, and nothing here clears them. Each setUnclaimedCount call overwrites
 * the unclaimed count, and all of it starts over when the process restarts.
 */
package com.eldanex.guagua.entity;

/** What the app knows of the newbie missions between screens: tasks done and rewards waiting. */
public class MissionState {
	private static boolean giftTaskDone;
	private static boolean followTaskDone;
	private static boolean roomEntered;
	private static int unclaimedCount;

	public static void markGiftTaskDone() {
		giftTaskDone = true;
	}

	public static void markFollowTaskDone() {
		followTaskDone = true;
	}

	public static void markRoomEntered() {
		roomEntered = true;
	}

	public static void setUnclaimedCount(int count) {
		unclaimedCount = count;
	}

	public static boolean isGiftTaskDone() {
		return giftTaskDone;
	}

	public static boolean isFollowTaskDone() {
		return followTaskDone;
	}

	public static boolean isRoomEntered() {
		return roomEntered;
	}

	public static int getUnclaimedCount() {
		return unclaimedCount;
	}
}
