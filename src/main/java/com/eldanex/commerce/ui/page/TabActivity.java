/*
 * FragmentActivity base that shows tab pages in a TabDisplay and forwards its own lifecycle to
 * them through a FragmentAdapter. displayChildren takes the fragments and TabConfig entries and
 * wires up the pager, the page-change listener and the menu clicks. It then creates the pages and
 * selects the first tab. After that, onResume, onPause and onDestroy pass the current pager index
 * to the adapter. onActivityResult routes each result back to the top-level page whose id sits in
 * the request code's upper 16 bits.
 */
package com.eldanex.commerce.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.eldanex.commerce.adapter.FragmentAdapter;

import java.util.List;

/** 
 * 这个类主要是管理孩子fragment 
 * 当按下HOME键 这个函数的生命周期需要函数管理你的孩子的生命
 */
public abstract class TabActivity extends FragmentActivity
		implements PageResult{
	
	private FragmentAdapter mFragmentAdapteradapter;	
	private TabConfig[] pageArray;
	private TabDisplay viewPager;
	
	private MyListener mListener;
	/**
	 * True only between onResume and onPause, so onPageSelected resumes the newly shown page only
	 * while the activity is visible.
	 */
	private boolean isResumed;
		
	/**
	 * Subclasses return the pager to fill; displayChildren does nothing if this returns null.
	 */
	public  abstract TabDisplay getTabDisplay();

	public TabDisplay getViewPager() {
		return viewPager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		if (mFragmentAdapteradapter != null) {//如果adapter为null则说明已经释放加载的内容
			int current = viewPager.getCurrentItem();
			Log.i("TD", "will resume " + current);
			mFragmentAdapteradapter.dispatchResume(current);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		if (mFragmentAdapteradapter != null) {//如果adapter为null则说明已经释放加载的内容
			int current = viewPager.getCurrentItem();
			mFragmentAdapteradapter.dispatchPause(current);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Children are destroyed before the pager is detached, and the adapter reference is
		// cleared so that later lifecycle calls skip dispatch.
		if(mFragmentAdapteradapter != null){
			mFragmentAdapteradapter.dispatchDestroy();
			mFragmentAdapteradapter = null;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(mListener);
			viewPager.setAdapter(null);
			mListener = null;
			mFragmentAdapteradapter = null;
		}
	}
	
	
	
	@SuppressWarnings("unused")
	public void callRefresh(){
		Runnable action = new Runnable(){
			@Override
			public void run() {
				if(mFragmentAdapteradapter != null) {// adapter not ready yet or already released
					mFragmentAdapteradapter.dispatchRefresh();
				}
			}
		};
		// The null check runs on the UI thread at run time, so a refresh requested before
		// displayChildren or after onDestroy does nothing.
		runOnUiThread(action);
	}
	

	//---------------------------------------------------------------------------------------
	public PageModel findPagement(int id){
		// Searches only the top-level pages in pageArray by global_id, so pages nested inside a
		// TabControl are not visited. Returns null before displayChildren, or when no id matches.
		PageModel result = null;
		if (pageArray != null) {
			int length = pageArray.length;
			for (int i = 0; i < length; i++) {
				PageModel page = pageArray[i].getOpenPage();
				if (page != null && page.global_id == id) {
					result = page;
					break;
				}
			}
		}
		return result;
	}
	
	
	@CallSuper
	protected  void onPageSelected(int position){
		// Reads the pager's current item rather than the position argument, so the direct call
		// from displayChildren takes the same path.
		int current = viewPager.getCurrentItem();
		if(mFragmentAdapteradapter != null){
			mFragmentAdapteradapter.dispatchSelect(current);
		}
		if(isResumed)
			mFragmentAdapteradapter.dispatchResume(current);
    }
	
	public final void displayChildren(List<Fragment> fragments  , 
			TabConfig... array){
		
		// A second call is ignored once the adapter exists, and so is an empty fragment list.
		if(mFragmentAdapteradapter != null || fragments.size() == 0){
			return;
		}
		
		viewPager = getTabDisplay();
		if(viewPager == null){
			return;
		}
		
		pageArray = array;
		mListener = new MyListener(this);
		viewPager.addOnPageChangeListener(mListener);
		mFragmentAdapteradapter = new FragmentAdapter(getSupportFragmentManager(),fragments, 0, this, array);
		viewPager.setAdapter(mFragmentAdapteradapter);
		mFragmentAdapteradapter.dispatchCreate();
		for (int i = 0; i < array.length; i++) {
			final int position = i;
			// Each TabConfig needs a non-null menu view; clicking it jumps to that tab without
			// animation.
			View menu = array[i].getPageMenu();
			menu.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					switchCurrent(position);
				}
			});
		}
		// Marks the first tab selected and, if the activity is already resumed, resumes it.
		onPageSelected(0) ;
	}
	
	public final void switchCurrent(int position){
		if(viewPager != null){
			viewPager.setCurrentItem(position, false);
		}
	}
	
	public final int getCurrentPager(){
		// Returns -1 before displayChildren has set up the pager.
		return viewPager != null ? viewPager.getCurrentItem() : -1;
	}
	//---------------------------------------------------------------------------
	@Override
	public void onPagementResult(int requestCode, int resultCode, Bundle data) {
		//default 
	}
	@CallSuper
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: requestCode 196613 gives page id 3 and local code 5, which go to that page's
		// onActivityResult; when no page matches, the result is dropped.
		int pageid = requestCode>>16;
		PageModel page = findPagement(pageid);
		if(page != null){page.onActivityResult(0xffff & requestCode, resultCode, data);}
	}
	
	
	
	private static class MyListener extends ViewPager.SimpleOnPageChangeListener {

		TabActivity attach;
		public MyListener(TabActivity attach){
			this.attach = attach;
		}
		

		@Override
		public void onPageSelected(int position) {
			attach.onPageSelected(position);
		}
	}
}
