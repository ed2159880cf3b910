/*
 * Shows the user's follows in a pull-to-refresh list whose adapter reads the follows list held
 * here. The constructor builds the view, registers it on the event bus and asks for page 1 at
 * once; each matching AnchorList answer stops the loading views and, when successful, replaces the
 * list's content.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Context;
import android.widget.ListView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.adapter.AnchorAdapter;
import com.eldanex.guagua.http.request.AnchorRequest;
import com.eldanex.guagua.model.AnchorItem;
import com.eldanex.guagua.widget.GPullToRefreshListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/** The "my follows" page: everyone the user follows, refreshed by pulling down. */
public class FollowView extends BaseAnchorView implements com.handmark.pulltorefresh.library.l<ListView> {

	private final GPullToRefreshListView refreshListView;
	private final List<AnchorItem> follows = new ArrayList<AnchorItem>();
	private final AnchorAdapter adapter;
	private final AnchorRequest loader;

	public FollowView(Context context) {
		super(context);
		inflate(context, R.layout.anchor_root_view, this);
		refreshListView = (GPullToRefreshListView) findViewById(R.id.anchor_list);
		refreshListView.setEmptyView(findViewById(R.id.layout_empty_no_anchor));
		refreshListView.setOnRefreshListener(this);
		// The adapter is given the follows list itself, so clearing and refilling it below
		// followed by notifyDataSetChanged is how new data reaches the screen.
		adapter = new AnchorAdapter(follows, context, com.b.a.b.f.a());
		refreshListView.l().setAdapter(adapter);
		// The request is tagged with this view's toString; onFollows drops answers carrying any
		// other tag.
		loader = new AnchorRequest(toString());
		// Registration happens once, here; onDetachedFromWindow below undoes it.
		registerListener(this);
		showProgress(true);
		loader.requestFollows(1);
	}

	public final void refresh() {
		refreshListView.t();
	}

	@Override
	public void c() {
		// Asks for page 1 again; the answer replaces the whole list rather than appending.
		loader.requestFollows(1);
	}

	@Override
	public void d() {
		refreshListView.r();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterListener(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFollows(AnchorRequest.AnchorList result) {
		if (!loader.getTag().equals(result.tag)) {
			return;
		}
		// Loading views are stopped on failure too; a failed answer keeps the previous entries.
		showProgress(false);
		refreshListView.r();
		if (result.isSuccess()) {
			follows.clear();
			follows.addAll(result.anchors);
			adapter.notifyDataSetChanged();
		}
	}
}
