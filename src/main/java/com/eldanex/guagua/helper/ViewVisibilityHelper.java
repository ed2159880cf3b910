package com.eldanex.guagua.helper;

/** The views of a page that only a logged-in user may use (by id). */
public class ViewVisibilityHelper {

	private int[] viewIds = new int[0];

	public void setViewIds(int... ids) {
		viewIds = ids;
	}

	public boolean contains(int id) {
		for (int v : viewIds) {
			if (v == id) {
				return true;
			}
		}
		return false;
	}
}
