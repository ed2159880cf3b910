package com.eldanex.commerce.lib.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Guards views against repeated taps. Each setView call registers one group of view ids; a tap on
 * any view of a group within INTERVAL ms of the group's last accepted tap is a fast click.
 */
public class FastClickChecker {
	public static final long INTERVAL = 1000;

	private final List<int[]> groups = new ArrayList<>();
	private final List<Long> lastTimes = new ArrayList<>();

	public void setView(int[] viewIds) {
		if (viewIds != null) {
			groups.add(viewIds);
			lastTimes.add(0L);
		}
	}

	/**
	 * True when the tap should be ignored. A tap that is not fast is recorded. Ids in no group
	 * are never fast.
	 */
	public boolean isFastClick(int viewId) {
		long now = System.currentTimeMillis();
		for (int g = 0; g < groups.size(); g++) {
			for (int id : groups.get(g)) {
				if (id == viewId) {
					if (now - lastTimes.get(g) < INTERVAL) {
						return true;
					}
					lastTimes.set(g, now);
					return false;
				}
			}
		}
		return false;
	}
}
