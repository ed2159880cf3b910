package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * A web page that can be pulled to reload, with an error notice shown in its place when the page
 * fails to load.
 */
public class GGWebView extends FrameLayout {

	private PullToRefreshScrollView pullRefreshView;
	private WebView webView;
	private TextView errorView;

	public GGWebView(Context context) {
		super(context);
	}

	public GGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Builds the pull-to-refresh frame, the web view and the (hidden) error notice. */
	public void initView() {
		if (webView != null) {
			return; // already built
		}
		Context context = getContext();
		pullRefreshView = new PullToRefreshScrollView(context);
		webView = new WebView(context);
		ScrollView scroll = pullRefreshView.getRefreshableView();
		scroll.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(pullRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		errorView = new TextView(context);
		errorView.setText("网页加载失败，请下拉刷新");
		errorView.setVisibility(View.GONE);
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public PullToRefreshScrollView getPullRefreshView() {
		return pullRefreshView;
	}

	/** The web view, built on first use when the screen did not call initView. */
	public WebView getWebView() {
		initView();
		return webView;
	}

	/** View.VISIBLE while the error notice covers the page, View.GONE otherwise. */
	public int getErrorVisibility() {
		return errorView.getVisibility();
	}

	public void setErrorVisibility(int visibility) {
		errorView.setVisibility(visibility);
	}
}
