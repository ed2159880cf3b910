/*
 * Abstract base for fragment activities that draw behind a transparent status bar and use a custom
 * title bar. onCreate adds the activity to ActivityStack, requests the custom title feature when
 * hasCustomTitle is true, and sets up full-screen layout. setContentView then installs the title
 * layout and looks up its bar, buttons and text, so those fields stay null until content is set.
 * Lifecycle methods track visibility and pass resume and pause to UmengAgent, and onDestroy
 * removes the activity from the stack and closes the loading dialog. Activity results are routed
 * to the fragment encoded in the request code and then down through its child fragments.
 */
package com.eldanex.commerce.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.commerce.lib.R;
import com.eldanex.commerce.lib.http.VolleyManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.sdk.ui.room.AnimLoadingDialog;
import com.eldanex.commerce.lib.widget.ui.TitleView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;

import java.util.List;

public abstract class BaseTranslateFragmentActivity extends  FragmentActivity {
	private static final String TAG = "BaseFragmentActivity";

	/**
	 * True between onStart and onStop.
	 */
	protected boolean mIsVisible = false;

	protected Activity mActivity;
	protected ImageButton mButtonLeft;
	protected ImageButton mButtonRight;
	protected TitleView mNavigatebar;
	protected TextView mTitleTextView;

	private AnimLoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		ActivityStack.add(mActivity);
		if (hasCustomTitle()) {
			// Android requires window features to be requested before content is added, so this
			// runs in onCreate, before subclasses call setContentView.
			mActivity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		fullScreen(this);

	}



	@Override
	protected void onStart() {
		super.onStart();
		mIsVisible = true;
	}



	@Override
	protected void onResume() {
		super.onResume();
		UmengAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		ToastUtils.cancelToast();
		UmengAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsVisible = false;
	}

	@Override
	protected void onDestroy() {
		ActivityStack.remove(mActivity);
		dismissAnimLoading();
		super.onDestroy();
	}



	/**
	 * Unchecked cast: the caller chooses T, and a view of another type fails with
	 * ClassCastException where the result is assigned.
	 */
	protected <T extends View> T findView(final int resId) {
		return (T) findViewById(resId);
	}

	@Override
	public void finish() {
		super.finish();

		// Pending Volley requests are cancelled on every finish, including the back-key path
		// through onLeftBtnClick.
		VolleyManager.getInstance().cancleRequest();
	}

	/**
	 * Subclasses return false to skip the custom title; the title setters and button helpers then
	 * do nothing, because the view fields stay null.
	 */
	protected boolean hasCustomTitle() {
		return true;
	}



	public void onLeftBtnClick(View v) {
		finish();
	}

	public void onRightBtnClick(View v) {
		ToastUtils.showToast(this, "right", true);
	}


	@Override
	public void setTitle(final int titleId) {
		if (mTitleTextView != null) {
			mTitleTextView.setText(titleId);
		}
	}

	@Override
	public void setTitle(final CharSequence title) {
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}


	/**
	 * Returns null when the custom title has not been set up.
	 */
	protected ImageButton setRightBtnDrawable(final int resid) {
		if (mButtonRight != null) {
			mButtonRight.setVisibility(View.VISIBLE);
			mButtonRight.setImageResource(resid);
			return mButtonRight;
		}
		return null;
	}

	protected ImageButton setLeftBtnDrawable(final int resid) {
		if (mButtonLeft != null) {
			mButtonLeft.setVisibility(View.VISIBLE);
			mButtonLeft.setImageResource(resid);
			return mButtonLeft;
		}
		return null;
	}

	protected void hideLeftButton() {
		if (mButtonLeft != null) {
			mButtonLeft.setVisibility(View.GONE);
		}
	}

	protected void hideRightButton() {
		if (mButtonRight != null) {
			mButtonRight.setVisibility(View.GONE);
		}
	}



	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (hasCustomTitle()) {
			// Runs after super.setContentView, and the lookups that follow expect the title layout
			// to be installed.
			mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.li_title_view);
			mNavigatebar = (TitleView) findViewById(R.id.navigatebar);
			mButtonLeft = (ImageButton) findViewById(R.id.title_button_left);
			mButtonRight = (ImageButton) findViewById(R.id.title_button_right);
			mTitleTextView = (TextView) findViewById(R.id.title_text);

		}
	}

	public void setNavigatebarDrawable(int resId){
		if (mNavigatebar != null) {
			mNavigatebar.setBackgroundResource(resId);
		}
	}
	/**
	 * Same title setup as the layout-id overload, for a view built in code.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (hasCustomTitle()) {
			mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.li_title_view);
			mNavigatebar = (TitleView) findViewById(R.id.navigatebar);
			mButtonLeft = (ImageButton) findViewById(R.id.title_button_left);
			mButtonRight = (ImageButton) findViewById(R.id.title_button_right);
			mTitleTextView = (TextView) findViewById(R.id.title_text);

		}
	}

	@Override
	public void onBackPressed() {
		// The back key goes through onLeftBtnClick, so overriding that method changes both the
		// title back button and the back key.
		onLeftBtnClick(null);
	}


	protected boolean isVisible() {
		return mIsVisible;
	}



	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			// Exceptions are swallowed, so unregistering a receiver that was never registered does
			// not crash the activity.
			super.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	protected void showAnimLoading(String alert, boolean canWatchOutsideTouch,
								   boolean dimBehindEnabled) {
		// Any earlier dialog is dismissed first, so only one dialog is kept in mLoadingDialog; the
		// alert text is not used here.
		dismissAnimLoading();
		mLoadingDialog = new AnimLoadingDialog(this).setWatchOutsideTouch(canWatchOutsideTouch);
		mLoadingDialog.setDimBehindEnabled(dimBehindEnabled);
		mLoadingDialog.show();
	}

	protected void dismissAnimLoading() {
		// The field is cleared only when the dialog was showing; a dialog that was created but is
		// hidden stays referenced.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fm = getSupportFragmentManager();

        // The upper 16 bits of requestCode hold the fragment index plus one
        int index = requestCode >> 16;
        // Example: requestCode 0x00020005 gives index 2, which becomes fragment 1 after the
        // decrement. When the upper bits are zero, no fragment is chosen and the method dispatches
        // nothing.
        if (index != 0) {
            index--;
            // An index outside the current fragment list logs a warning and drops the result.
            if (fm.getFragments() == null || index < 0 || index >= fm.getFragments().size()) {
                Log.w(TAG, "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
            } else {
            	handleResult(frag, requestCode, resultCode, data);
            }
        }
	}
	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
		// Each fragment gets only the lower 16 bits, for example 0x00020005 & 0xffff = 5. The
		// recursion then delivers the same result to every non-null child fragment at every depth.
		frag.onActivityResult(requestCode & 0xffff, resultCode, data);
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
            	if (f != null)
            		handleResult(f, requestCode, resultCode, data);
            }
        }
	}
	
	//全屏显示代码剔除手机通知栏
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void fullScreen(Activity activity) {
		// On API 19 and 20 the status bar gets the translucent flag; on 21 and up the content is
		// laid out behind the status bar and the bar is painted transparent; below 19 nothing
		// changes.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {//5.0 及以上
				View decorView = activity.getWindow().getDecorView();
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				decorView.setSystemUiVisibility(option);
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			} else {//4.4 到 5.0 全透明状态栏
				Window window = activity.getWindow();
				WindowManager.LayoutParams layoutParams = window
						.getAttributes();
				layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
				window.setAttributes(layoutParams);
			}
		}
	}


}
