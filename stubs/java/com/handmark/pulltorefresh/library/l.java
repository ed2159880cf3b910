// Stand-in for the obfuscated OnRefreshListener2 of Android-PullToRefresh (com.handmark.pulltorefresh.library.l):
// c() = pulled down from the start, d() = pulled up from the end.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface l<V extends View> {
	void c();

	void d();
}
