/*
 * Base activity that registers each instance in ActivityStack for its lifetime, paints a black
 * status bar and attaches a shared custom title bar. Subclasses reuse the title bar's left button,
 * the back key handling and the title setters. The title views are looked up only in
 * setContentView, so the title and button helpers do nothing, or return null, until a layout has
 * been set. Lifecycle hooks forward resume and pause to UmengAgent, track visibility, cancel
 * toasts and, on finish, cancel pending Volley requests. Results from startActivityForResult reach
 * nested fragments through an index encoded in the upper bits of the request code.
 */
package com.eldanex.commerce.lib.widget.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.commerce.lib.R;
import com.eldanex.commerce.lib.http.VolleyManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.sdk.ui.room.AnimLoadingDialog;
import com.eldanex.commerce.lib.widget.ui.TitleView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;

import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	private static final String TAG = "BaseFragmentActivity";
	protected TitleView mNavigatebar;
	protected TextView mTitleTextView;
	protected ImageButton mButtonLeft;
	protected ImageButton mButtonRight;
	protected Activity mActivity;
	private AnimLoadingDialog mLoadingDialog;
	protected boolean mIsVisible = false;// Activity是否处于可见状态，在onStart/onStop中更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so ActivityStack.remove in onDestroy receives the same reference that
		// was added here.
		mActivity = this;
		ActivityStack.add(mActivity);
		// A window feature must be requested before any content is added, which is why this
		// happens in onCreate while the title layout itself is attached later in setContentView.
		if (hasCustomTitle()) {
			mActivity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		// 清除半透明状态栏，将状态栏设为黑色
		Window window = getWindow();
		ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// This runs before a subclass calls setContentView, so the content frame may still be
			// empty; fitsSystemWindows is applied only when a child is already there.
			View mChildView = mContentView.getChildAt(0);
			if (mChildView != null) {
				ViewCompat.setFitsSystemWindows(mChildView, true /* fitSystemWindows */);
			}
			window.setStatusBarColor(Color.parseColor("#000000"));
		}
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
		// Pending toasts are cancelled so they do not stay on screen over the next activity.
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
		// The loading dialog is dismissed before super.onDestroy so it does not stay attached to a
		// window that is being torn down.
		ActivityStack.remove(mActivity);
		dismissAnimLoading();
		super.onDestroy();
	}

	/**
	 * 根据ID查找View 不必先findviewByid在强转 但缺乏编译时的类型检查
	 * 
	 * @param viewId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int viewId) {
		return (T) findViewById(viewId);
	}

	/**
	 * 当前Activity是否有自定义标题栏
	 * 
	 * @return
	 */
	protected boolean hasCustomTitle() {
		// Subclasses return false to skip both the window feature request and the title view
		// lookup; the title helpers then stay inert because their fields remain null.
		return true;
	}

	/**
	 * 标题栏左侧按钮图标被点击
	 * 
	 * @param v
	 */
	public void onLeftBtnClick(View v) {
		// Default left-button action; onBackPressed also routes here, so overriding this changes
		// the back key too.
		finish();
	}

	/**
	 * 标题栏右侧按钮图标被点击
	 * 
	 * @param v
	 */
	public void onRightBtnClick(View v) {
		ToastUtils.showToast(this, "right", true);
	}

	@Override
	public void finish() {
		// Outstanding requests are cancelled right after finishing, through the shared
		// VolleyManager instance.
		super.finish();
		// 取消网络请求
		VolleyManager.getInstance().cancleRequest();
	}

	@Override
	public void setTitle(int titleId) {
		if (mTitleTextView != null) {
			mTitleTextView.setText(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}

	/**
	 * 为屏幕右上角按钮设置图片
	 * 
	 * @param resid
	 */
	protected ImageButton setRightBtnDrawable(int resid) {
		// Returns the now visible button so callers can attach listeners, or null when no title
		// bar was inflated.
		if (mButtonRight != null) {
			mButtonRight.setVisibility(View.VISIBLE);
			mButtonRight.setImageResource(resid);
			return mButtonRight;
		}
		return null;
	}

	/**
	 * 为屏幕左上角按钮设置图片
	 * 
	 * @param resid
	 */
	protected ImageButton setLeftBtnDrawable(int resid) {
		if (mButtonLeft != null) {
			mButtonLeft.setVisibility(View.VISIBLE);
			mButtonLeft.setImageResource(resid);
			return mButtonLeft;
		}
		return null;
	}

	/**
	 * 隐藏左侧按钮
	 */
	protected void hideLeftButton() {
		if (mButtonLeft != null) {
			mButtonLeft.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏右侧按钮
	 */
	protected void hideRightButton() {
		if (mButtonRight != null) {
			mButtonRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (hasCustomTitle()) {
			// setFeatureInt comes after super.setContentView so the shared title layout is
			// installed, and only then can its buttons and text view be found by id.
			mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.li_title_view);
			mNavigatebar = (TitleView) findViewById(R.id.navigatebar);

			mButtonLeft = (ImageButton) findViewById(R.id.title_button_left);
			mButtonRight = (ImageButton) findViewById(R.id.title_button_right);
			mTitleTextView = (TextView) findViewById(R.id.title_text);
		}
	}
	
	public void setNavigatebarDrawable(int resId){
		if(mNavigatebar != null){
			mNavigatebar.setBackgroundResource(resId);
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (hasCustomTitle()) {
			mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.li_title_view);
			mNavigatebar = (TitleView) findViewById(R.id.navigatebar);
			mButtonLeft = (ImageButton) findViewById(R.id.title_button_left);
			mButtonRight = (ImageButton) findViewById(R.id.title_button_right);
			mTitleTextView = (TextView) findViewById(R.id.title_text);
		}
	}

	@Override
	public void onBackPressed() {
		// Passing null works for the default handler, which ignores the view.
		onLeftBtnClick(null);
	}

	/**
	 * Activity是否处于可见状态，在onStart/onStop中更新
	 * 
	 * @return
	 */
	protected boolean isVisible() {
		return mIsVisible;
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			// Any exception, such as one from unregistering a receiver that is not registered, is
			// swallowed, so callers may unregister unconditionally.
			super.unregisterReceiver(receiver);
		} catch (Exception e) {

		}
	}

	/**
	 * 显Loading
	 * 
	 * @param msg
	 */
	protected void showAnimLoading(String msg, boolean watchOutSideTouch, boolean dimEnabled) {
		// The previous dialog is dismissed first so that only one loading dialog is referenced at
		// a time; dismissAnimLoading clears the field only when that dialog was showing.
		dismissAnimLoading();
		mLoadingDialog = new AnimLoadingDialog(BaseFragmentActivity.this).setWatchOutsideTouch(watchOutSideTouch);
		mLoadingDialog.setDimBehindEnabled(dimEnabled);
		mLoadingDialog.show();
	}

	/**
	 * 隐Loading
	 */
	protected void dismissAnimLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fm = getSupportFragmentManager();
		// Nested fragments use this upper bit on the request code: if it is
		// non-zero, then it encodes the "real" index of the fragment that started
		// the call along with the last index of the child fragments that ran.
		// We use that to walk down to the appropriate fragment and dispatch
		// the result to it.
		int requestIndex = requestCode >> 16;
		// Worked example: requestCode 0x20005 gives requestIndex 2, decremented to list index 1,
		// and the fragment at that position receives request code 5. Codes below 0x10000 have
		// index 0 and are ignored here.
		if (requestIndex != 0) {
			requestIndex--;
			if (fm.getFragments() == null || requestIndex < 0 || requestIndex >= fm.getFragments().size()) {
				Log.w(TAG, "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
				return;
			}
			Fragment f = fm.getFragments().get(requestIndex);
			if (f == null) {
				Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
			} else {
				handleResult(f, requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Recursively dispatch result to the fragment f.
	 */
	private void handleResult(Fragment f, int requestCode, int resultCode, Intent data) {
		// Every non-null descendant receives the same result with the upper index bits masked off,
		// not only the fragment that issued the request.
		f.onActivityResult(requestCode & 0xffff, resultCode, data);
		List<Fragment> childFrags = f.getChildFragmentManager().getFragments();
		if (childFrags != null) {
			for (Fragment child : childFrags) {
				if (child != null)
					handleResult(child, requestCode, resultCode, data);
			}
		}
	}

}
