/*
 * Lists the anchors the user follows in a pull-to-refresh list, loaded by page number through an
 * AnchorRequest. Construction inflates the layout, wires the list and refresh listeners, registers
 * a ScrollListener, requests page 1 and shows the progress view. Results arrive through
 * appendAnchors, which replaces the list when pageIndex is 1 and appends otherwise. A tap enters
 * the anchor's room; a long press opens a confirm dialog whose positive button carries an
 * UnfollowListener with the position, and unfollowAnchor sends the unfollow and records
 * selectedPosition.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.adapter.AnchorAdapter;
import com.eldanex.guagua.http.request.AnchorRequest;
import com.eldanex.guagua.model.AnchorItem;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.widget.GPullToRefreshListView;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注中的关注主播列表界面
 */
public class AttentionAnchorView extends BaseAnchorView implements
		OnItemClickListener, OnItemLongClickListener,
		com.handmark.pulltorefresh.library.l<ListView> {
	GPullToRefreshListView refreshListView;

	private ListView contentList;

	List<AnchorItem> anchors = new ArrayList<AnchorItem>();

	AnchorAdapter anchorAdapter;

	/**
	 * Starts at 1. In this class only c() writes it, resetting it to 1 so the next result replaces
	 * the list.
	 */
	int pageIndex = 1;

	ScrollListener scrollListener;

	View loadingView;

	// 正在取消关注的主播位置
	int selectedPosition = -1;

	AnchorRequest dataLoader;

	public AttentionAnchorView(final Context context) {
		super(context);

		this.inflate(context, R.layout.anchor_root_view, this);
		initViews();
	}

	public AttentionAnchorView(final Context context, final AttributeSet atts) {
		super(context);

		this.inflate(context, R.layout.anchor_root_view, this);
		initViews();
	}

	private void initViews() {

		refreshListView = (GPullToRefreshListView) findViewById(R.id.anchor_list);
		refreshListView.setEmptyView(findViewById(R.id.layout_empty_no_anchor));

		loadingView = findViewById(R.id.layout_progress_anchor);

		refreshListView.setOnRefreshListener(this);

		contentList = refreshListView.l();

		anchorAdapter = new AnchorAdapter(anchors, getContext(),
				com.b.a.b.f.a());
		contentList.setAdapter(anchorAdapter);

		contentList.setOnItemClickListener(this);
		contentList.setOnItemLongClickListener(this);

		scrollListener = new ScrollListener(this);
		this.registerListener(scrollListener);

		dataLoader = new AnchorRequest(toString());
		// The first page is requested as soon as the views are wired, with the progress view shown
		// until data arrives.
		requestPage();

		showProgress(true);
	}

	private void requestPage() {
		dataLoader.requestAnchors(pageIndex);
	}

	public final void refresh2() {
		Logger.debug("AttentionAnchorView", "AttentionAnchorView refresh()");

		refreshListView.t();

	}

	/**
	 * 取消关注该主播
	 *
	 * @param p
	 *            主播position
	 */
	protected final void unfollowAnchor(final int p) {

		getResString(R.string.cannot_unfollow_hint);
		showProgress(false);

		// p is a list position one higher than the anchors index. Tapping position 3 unfollows
		// anchors.get(2), so p must be at least 1.
		final AnchorItem anchor = anchors.get(p - 1);

		String id = anchor.anchorId;
		selectedPosition = p - 1;

		// An empty id becomes -1. A non-numeric id, or one outside int range, throws
		// NumberFormatException. The parsed int is widened to long.
		dataLoader.unfollow((long) Integer.valueOf(TextUtils.isEmpty(id) ? "-1" : id).intValue());

	}

	/***
	 * 将从服务器获取的数据上船到适配器上
	 */
	public final void appendAnchors(List<AnchorItem> _anchors) {

		// Page 1 means a fresh load, so old entries are dropped before adding.
		if (pageIndex == 1) {
			anchors.clear();
		}
		anchors.addAll(_anchors);

		anchorAdapter.notifyDataSetChanged();
	}

	// 下拉刷新
	@Override
	public final void c() {
		pageIndex = 1;
		requestPage();
	}

	// 上拉加载更多
	@Override
	public final void d() {
		// Requests whatever pageIndex currently holds; this method does not change it.
		requestPage();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Pairs with the registration in initViews so the listener does not outlive the view.
		unregisterListener(scrollListener);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int p, final long id) {

		// The network check comes first, so offline taps only show a toast.
		if (!DeviceUtils.isNetworkAvailable(this.getContext())) {
			showToast(R.string.no_wifi);
			return;
		}

		// Looked up through the list's own adapter with the raw position, whereas unfollowAnchor
		// subtracts one before indexing anchors.
		final AnchorItem anchor = (AnchorItem) (contentList.getAdapter()
                .getItem(p));

		// Entries without a usable anchor id are ignored silently. A missing or "0" room id gets
		// the not-in-room toast instead.
		if (anchor == null || "0".equals(anchor.anchorId)
				|| TextUtils.isEmpty(anchor.anchorId)) {
			return;
		}

		if ("0".equals(anchor.roomId) || TextUtils.isEmpty(anchor.roomId)) {
			showToast(R.string.not_at_room);
			return;
		}

		PayNavigator.enterRoom(getContext(), anchor.roomId, "", "", anchor.anchorId, "我-我订阅的");

	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int p, final long id) {

		new AlertDialogBuilder(getContext()).setMessage(getResString(R.string.cancel_follow_hint))
				.setNegativeButton(getResString(R.string.cancel), null)
				.setPositiveButton(getResString(R.string.confirm), new UnfollowListener(this, p)).show()
				.setOnDismissListener(new DismissListener(this));

		// Pull-to-refresh is switched to DISABLED while the confirm dialog is up.
		refreshListView.setMode(com.handmark.pulltorefresh.library.h.DISABLED);

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
