/*
 * PageModel that hosts child PageModels in a TabDisplay, so tabs can be nested inside a page.
 * displayChildren, called after install, builds a TabAdapter over the TabConfig array, creates the
 * children and selects the first. The control's own onResume, onPause, onDestroy and autoRefresh
 * fan out to the children through the adapter. findPagement checks the control itself and then its
 * direct children.
 */
package com.eldanex.commerce.ui.page;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;

/*
 * Custom component
 * 用于实现 将选项卡多个页面绕在一个Activit里
 */

public abstract class TabControl extends PageModel implements PageResult{
	
	private TabConfig[] pageArray;
	private TabDisplay viewPager;
	private MyListener mListener;
	private TabAdapter mAdapter;
		
	public  abstract TabDisplay getTabDisplay();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// super runs first, so isResumed is already true when the children are resumed.
		super.onResume();
		if (mAdapter != null) {// children not displayed yet or already released
			int current = viewPager.getCurrentItem();
			mAdapter.dispatchResume(current);
		}
	}
	
	@Override
	public void onPause() {
		// Children are paused before the control's own state changes.
		if (mAdapter != null) {
			mAdapter.dispatchPause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// The control's own Handler is cleared first; then the children are destroyed and
		// recycled, and the pager is detached.
		super.onDestroy();
		if(mAdapter != null){
			mAdapter.dispatchDestroy();
			mAdapter = null;
		}
		
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(mListener);
			viewPager.setAdapter(null);
			mListener = null;
			mAdapter = null;
		}
	}
	

	@Override
	public void autoRefresh(){
		if(mAdapter != null) {
			mAdapter.dispatchRefresh();
		}
	}
	
	//--------------------------------------------------------------------
	public int getChildCount(){
		return pageArray != null ? pageArray.length : 0;
	}
	
	public PageModel getChildAt(int index){
		// Has no bounds or null check, so it is valid only after displayChildren and for an index
		// below getChildCount.
		return pageArray[index].getOpenPage();
	}
	
	@Override
	public PageModel findPagement(int id){
		PageModel result = null;
		// Checks its own id first and then only its direct children; grandchildren are not
		// searched.
		if(global_id == id){
			result = this;
		}
		else if (pageArray != null) {
			int length = pageArray.length;
			for (int i = 0; i < length; i++) {
				PageModel page = pageArray[i].getOpenPage();
				if (page.global_id == id) {
					result = page;
					break;
				}
			}
		}
		return result;
	}
	
	@CallSuper
	protected  void onPageSelected(int position){
		int current = viewPager.getCurrentItem();
		mAdapter.dispatchSelect(current);
		// While the control is paused, switching tabs only updates the menu state; the new child
		// resumes on the control's next onResume.
		if(isResumed())
			mAdapter.dispatchResume(current);
    }
	
	public final void displayChildren(TabConfig... array){
		// Ignored if children are already displayed or the array is empty.
		if(mAdapter != null){
			return;
		}
		if(array.length == 0){
			return ;
		}
		
		viewPager = getTabDisplay();
		if(viewPager == null)
			return;
	
		pageArray = array;
		mListener = new MyListener(this);
		viewPager.addOnPageChangeListener(mListener);
		// Needs install to have run, since global_id and mActivity come from it and the children's
		// ids derive from global_id.
		mAdapter = new TabAdapter(global_id, mActivity, array);
		viewPager.setAdapter(mAdapter);
		mAdapter.dispatchCreate();
		for (int i = 0; i < array.length; i++) {
			final int position = i;
			View menu = array[i].getPageMenu();
			menu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					switchCurrent(position);
				}
			});
		}
		onPageSelected(0) ;
	}
	
	public final void switchCurrent(int position){
		if(viewPager != null){
			viewPager.setCurrentItem(position, false);
		}
	}
	
	@Override
	public void onPagementResult(int requestCode, int resultCode, Bundle data) {
		//default
	}
	
	private static class MyListener extends ViewPager.SimpleOnPageChangeListener {
		TabControl attach;
		public MyListener(TabControl attach){
			this.attach = attach;
		}
		
		@Override
		public void onPageSelected(int position) {
			attach.onPageSelected(position);
		}
	}
	
}
