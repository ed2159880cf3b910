/*
 * Takes anchor-list pages and unfollow results from the event bus for the followed-anchor view and
 * drops any answer whose tag differs from the view's data loader tag. A list page is added only
 * when it is the page asked for last, and pageIndex then moves on. A successful unfollow removes
 * the row at selectedPosition.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.guagua.R;
import com.eldanex.guagua.http.request.AnchorRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Takes the followed-anchor page's answers: the list pages and the result of unfollowing. */
public final class ScrollListener {

	private final AttentionAnchorView view;

	ScrollListener(AttentionAnchorView view) {
		this.view = view;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAnchors(AnchorRequest.AnchorList result) {
		if (!view.dataLoader.getTag().equals(result.tag)) {
			return;
		}
		view.showProgress(false);
		view.refreshListView.r();
		if (!result.isSuccess()) {
			view.showToast(result.getMessage());
			return;
		}
		if (result.page != view.pageIndex) {
			return; // an older page than the one asked last
		}
		view.appendAnchors(result.anchors);
		// An empty page leaves pageIndex where it is, so only pages that brought anchors advance
		// it.
		if (!result.anchors.isEmpty()) {
			view.pageIndex++;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUnfollow(AnchorRequest.Unfollow result) {
		if (!view.dataLoader.getTag().equals(result.tag)) {
			return;
		}
		if (result.isSuccess()) {
			// The range check covers a list that changed after the long press; when the position
			// is out of range, no row is removed but the success toast still shows.
			if (view.selectedPosition >= 0 && view.selectedPosition < view.anchors.size()) {
				view.anchors.remove(view.selectedPosition);
				view.anchorAdapter.notifyDataSetChanged();
			}
			view.showToast(R.string.unfollow_success);
		} else {
			view.showToast(view.getResString(R.string.cannot_unfollow_hint));
		}
		// Reset to -1 on every outcome, so a later answer cannot remove a row through an old
		// position.
		view.selectedPosition = -1;
	}
}
