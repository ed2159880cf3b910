package com.eldanex.guagua.ui.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.eldanex.commerce.lib.widget.utils.ToastUtils;

/** Base of the older screens' fragments: clicks, the network-error notice and folding sections. */
public class HomeBaseFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

	protected void showNetworkError() {
		ToastUtils.noNetwork(getActivity());
	}

	/** Unfolds a section. */
	protected void expandView(View v) {
		v.setVisibility(View.VISIBLE);
	}

	/** Folds a section away. */
	protected void collapseView(View v) {
		v.setVisibility(View.GONE);
	}

	/** Loads the fragment's content again (when its tab is picked again). */
	public void refresh() {
	}
}
