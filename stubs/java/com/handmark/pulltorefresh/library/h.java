// Stand-in for the obfuscated Mode enum of Android-PullToRefresh (com.handmark.pulltorefresh.library.h): which pull
// directions are allowed (same meaning as PullToRefreshBase.Mode).
package com.handmark.pulltorefresh.library;

public enum h {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}
