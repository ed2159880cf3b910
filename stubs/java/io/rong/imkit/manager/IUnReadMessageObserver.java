// Stand-in for RongCloud IMKit's IUnReadMessageObserver (io.rong.imkit.manager, IM 2.x): told the unread total.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
	void onCountChanged(int count);
}
