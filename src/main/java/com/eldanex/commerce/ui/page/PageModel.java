/*
 * Lightweight page object that lives inside an Activity. install binds it to an Activity, a page
 * id, arguments and a result callback, and builds a FrameLayout root. The owner then drives
 * onCreate, onResume, onPause and onDestroy, and finally recycle. pageState records the last
 * lifecycle call so owners can ask isResumed or isPaused. Resume and pause report the page name to
 * TCAgent, and a main-looper Handler backs the post calls until destroy. Results go out through
 * PageResult, or for activities through a request code that carries the page id in its upper 16
 * bits.
 */
package com.eldanex.commerce.ui.page;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.ui.home.square.BaseFragment;
import com.tendcloud.tenddata.TCAgent;

/** 
 * 作为轻量级的Fragment的封装，相对原生Fragment简单
 * 这个类不会单独使用，在TabControl 和 TabActivity管理生命周期
 * 所以——上面生命周期的函数没有final修饰
 */
public class PageModel {

	/**
	 * Same values as Activity.RESULT_CANCELED and Activity.RESULT_OK, so callers of setResult can
	 * use either.
	 */
	public static final int RESULT_CANCELED = 0;
	public static final int RESULT_OK = -1;
	
	/**
	 * 重要：用于生命周期的控制 –重要提示 
	 * 覆盖类的生命周期函数的时候 super不可缺少的 –请注意
	 */
	@CallSuper
	public void onCreate(Bundle savedIntanceState){
		pageState = STATUS_CREATE;
		Log.i("PageModel", "onCreate:" + getClass().getName());
	}
	
	@CallSuper
	public void onResume(){
		pageState = STATUS_RESUME;
		// Requires install to have run first, since decorView is only created there.
		decorView.requestFocus();
		String pageName = getPageName();
		// An override that returns null from getPageName skips TCAgent tracking; onPageStart here
		// pairs with onPageEnd in onPause for the same name.
		if(pageName != null){
			TCAgent.onPageStart(getApplicationContext() , pageName);
		}
		Log.i("TD", "onResume:" + getClass().getName() +"--- "+ pageName);
	}

	@CallSuper
	public void onPause(){
		pageState = STATUS_PAUSED;
		String pageName = getPageName();
		if(pageName != null){
			TCAgent.onPageEnd(getApplicationContext() , pageName);
		}
		Log.i("TD", "onPause:" + getClass().getName());
	}

	@CallSuper
	public void onDestroy(){
		pageState = STATUS_CLOSED;
		if(mHandler != null){
			// Drops every Runnable still queued through post or postDelayed, so none runs after
			// destroy; a later post would lazily create a new Handler.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		Log.i("PageModel", "onDestroy:" + getClass().getName());
	}
	
	public void autoRefresh(){
		//default empty 
	}
	
	public void onActivityResult(int requstCode, int resultCode, Intent data) {
		// default empty
	}
	
	/**
	 * The default is the fully qualified class name, which is used as the TCAgent page name and in
	 * logs.
	 */
	public String getPageName(){
		return getClass().getName();
	}
	
	//---------------------------------状态函数 -----------------------------
	private final int STATUS_CREATE = 1;
	private final int STATUS_RESUME = 2;
	private final int STATUS_PAUSED = 3;
	private final int STATUS_CLOSED = 4;
	/**
	 * Holds 0 after install, then the STATUS_ value set by the last lifecycle call; isResumed and
	 * isPaused read it.
	 */
	int pageState;
	
	public final Bundle getArguments(){
		return arguments;
	}
	
	
	public final boolean isResumed(){
		return pageState == STATUS_RESUME;
	}
	public final boolean isPaused(){
		return pageState == STATUS_PAUSED;
	}
	
	public final View findViewById(int id)
	{
		return decorView.findViewById(id);
	}
	
	/**
	 * A plain page only matches its own id; TabControl overrides this to also search its children.
	 */
	public PageModel findPagement(int pageid){
		if(global_id != pageid){
			return null;
		}
		return this;
	}
	
	//-------------------------------------------------------------------
	PageResult mCallback;	  
	/**
	 * Code given at install, which setResult passes back as the first argument of
	 * PageResult.onPagementResult.
	 */
	int requstCode;
	/**
	 * Page id assigned at install. TabAdapter gives child pages globalId*10+index, and
	 * startActivityForResult packs this id into the upper 16 bits.
	 */
	int global_id;
	Bundle arguments;
	FrameLayout decorView;
	Handler mHandler;
	protected Activity mActivity;
	
	public void install(int requstCode, int pageid, Bundle arg,
			Activity act, PageResult callback){
		this.requstCode = requstCode;
		this.global_id  = pageid;
		this.arguments = arg;
		this.mActivity = act;
		this.mCallback = callback;
		this.pageState = 0;//normal
		// A new root is built on every install, so views added to an earlier decorView are not
		// carried over.
		this.decorView = new FrameLayout(mActivity);
	}

	/**
	 * Drops the activity, arguments and callback while keeping decorView and the ids; accessors
	 * that go through mActivity need a new install before they are used again.
	 */
	public void recycle(){
		this.arguments = null;
		this.mActivity = null;
		this.mCallback = null;
	}
	
	
	public final LayoutInflater getLayoutInflater() {
		return mActivity.getLayoutInflater();
	}
	
	public final Resources getResources() {
		return mActivity.getResources();
	}
	public final String getString(int resid){
		return getResources().getString(resid);
	}
	
	public final View getDecorView(){
		return decorView;
	}
	
	public final Context getContext() {
		return mActivity;
	}
	public final Context getApplicationContext() {
		return mActivity.getApplicationContext();
	}
	
	public final Activity getActivity(){
		return mActivity;
	}
	
	public final Application getApplication(){
		return mActivity.getApplication();
	}
	
	public final Object getSystemService(String name) {
		return mActivity.getSystemService(name);
	}
	
	public final void setContentView(int layout){
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Inflating with decorView as parent but without attaching lets the layout's params
		// resolve; they are then replaced by MATCH_PARENT.
		View content = inflater.inflate(layout, decorView, false);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Clears the previous content, so the root holds only the newest layout at index 0.
		decorView.removeAllViewsInLayout();
		decorView.addView(content , 0, lp);
	}
	
	//--------------------------------------------------------------------
	public final void post(Runnable action){
		// The Handler is created on first use on the main looper, so posted actions run on the UI
		// thread whichever thread posts them.
		if(mHandler == null){
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(action);
	}
	
	public final void postDelayed(Runnable action , long delayMillis){
		if(mHandler == null){
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.postDelayed(action , delayMillis);
	}
	
	public final void removeCallbacks(Runnable action){
		if(mHandler != null){
			mHandler.removeCallbacks(action);
		}
	}
	//---------------------------------------------------------------------
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		mActivity.registerReceiver(receiver, filter);
	}
	
	public void unregisterReceiver(BroadcastReceiver receiver) {
		mActivity.unregisterReceiver(receiver);
	}

	public final void setResult(int resultCode , Bundle data){
		// Does nothing when no callback was given, or after recycle has cleared it.
		if(mCallback != null)
		{
			mCallback.onPagementResult(requstCode , resultCode , data);
		}
	}
	public final void startActivity(Intent intent){
		mActivity.startActivity(intent);
	}
	public final void startActivityForResult(Intent intent , int requestCode){
		// The upper 16 bits are reserved for the page id; for example, requestCode 0x10000 is
		// rejected.
		if ((requestCode&0xffff0000) != 0) {
            throw new IllegalArgumentException(
                    "Can only use lower 16 bits for requestCode");
        }
		// Example: global_id 3 and requestCode 5 give (3<<16)+5 = 196613;
		// TabActivity.onActivityResult splits this back into page 3 and code 5.
		int code = (global_id<<16) + (requestCode&0xffff);
		mActivity.startActivityForResult(intent, code);
	}

	//---------------------------------------------------------------------
	private static BaseFragment.OnSwitchCurrentPagerListener switchCurrentItem;

	public interface OnSwitchCurrentPagerListener {
		void switchCurrentItem(int position);
	}

	public void setSwitchCurrentItem(int position) {
		if (switchCurrentItem != null) switchCurrentItem.switchCurrentItem(position);
	}

	public void setSwitchCurrentPagerListener(BaseFragment.OnSwitchCurrentPagerListener switchCurrentPagerListener) {
		this.switchCurrentItem = switchCurrentPagerListener;
	}


	/**
	 * Gives each item a left offset of 3.5, a top of 6 and a right of 2.5, each passed through
	 * Utils.dip2px, and a bottom of 0.
	 */
	public class StageDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition,
                                   RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
            outRect.set(Utils.dip2px(parent.getContext(), 3.5f), Utils.dip2px(parent.getContext(), 6), Utils.dip2px(parent.getContext(), 2.5f), 0);
        }
    }
}
