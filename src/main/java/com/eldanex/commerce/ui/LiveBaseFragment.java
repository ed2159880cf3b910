package com.eldanex.commerce.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. It keeps the host activity from onAttach, so getMActivity() still
 * gives a Context in callbacks that arrive after the fragment was detached (getActivity() is then
 * null).
 */
public class LiveBaseFragment extends Fragment {
	protected Activity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
	}

	/** The host activity, kept after detach; null before the first attach. */
	public Context getMActivity() {
		return mActivity != null ? mActivity : getActivity();
	}
}
