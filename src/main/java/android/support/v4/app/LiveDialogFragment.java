package android.support.v4.app;

/**
 * The app's own DialogFragment base (not a support-library class). It lives in this package to
 * reach DialogFragment's package-private state, so the room dialogs can be shown even after the
 * activity saved its state (a server message may arrive at any time): show() commits allowing
 * state loss instead of throwing IllegalStateException.
 */
public class LiveDialogFragment extends DialogFragment {

	@Override
	public void show(FragmentManager manager, String tag) {
		mDismissed = false;
		mShownByMe = true;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		mDismissed = false;
		mShownByMe = true;
		transaction.add(this, tag);
		mViewDestroyed = false;
		mBackStackId = transaction.commitAllowingStateLoss();
		return mBackStackId;
	}
}
