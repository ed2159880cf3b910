package com.eldanex.guagua.widget;

/** Listener of TitleTabBar: a tab picked by the user shows its page. */
public interface OnTabSelectedListener {

	/** Shows the page with the given index. */
	void setCurrentItem(int item);

	default void onTabSelected(int index) {
		setCurrentItem(index);
	}
}
