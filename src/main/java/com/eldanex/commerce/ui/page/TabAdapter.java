/*
 * PagerAdapter whose pages are the decorView roots of the PageModels in a TabConfig array. Its
 * dispatch methods let TabControl drive those pages' lifecycles. dispatchCreate installs each page
 * and calls onCreate, and dispatchSelect updates the menu views. dispatchResume resumes the
 * current page and pauses the rest, and dispatchDestroy destroys and recycles every page. The
 * pager callbacks only add and remove views; lifecycle calls come solely from the dispatch
 * methods.
 */
package com.eldanex.commerce.ui.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabAdapter extends PagerAdapter{
	
	final Activity activity;
	final TabConfig[] tabarray;
	final int globalId;
	public TabAdapter(int globalId , Activity activity , TabConfig[] tabarray){
		this.globalId = globalId;
		this.activity = activity;
		this.tabarray = tabarray;
	}
	
	/* TabControl use */
	public void dispatchSelect(int current){
		int length = tabarray.length;
		for(int index = 0 ; index < length; index++){
			TabConfig conf = tabarray[index];
			conf.getPageMenu().setSelected( current == index);

			// Each menu view must be a LinearLayout whose first child is a TextView, or these
			// casts throw ClassCastException.
			LinearLayout llayout= (LinearLayout)conf.getPageMenu();
			TextView tvTitle = (TextView)llayout.getChildAt(0);
			if( current == index){
				// The selected tab's title is drawn at 17 sp and the others at 16.
				tvTitle.setTextSize(17);
			}
			else {
				tvTitle.setTextSize(16);
			}
		}
	}
	
	
	/* TabControl use */
	public void dispatchCreate() {
		int length = tabarray.length;
		for (int index = 0; index < length; index++) {
			// Example: a control with globalId 2 gives its children ids 20, 21 and 22.
			int global_id = globalId*10 + index;
			TabConfig conf = tabarray[index];
			PageModel openpage = conf.getOpenPage();
			int requestCode = conf.getRequestCode();
			Bundle arguments = conf.getArgument();
			PageResult callback = conf.getCallback();
			
			// The request code is -1 when the TabConfig never set one.
			openpage.install(requestCode, global_id, arguments,
					activity , callback);
			// Always called with a null Bundle, so child pages get no saved state.
			openpage.onCreate(null);
		}
	}
	
	
	/* TabControl use */
	public void dispatchResume(int current) {
		int length = tabarray.length;
		for (int index = 0; index < length; index++) {
			TabConfig conf = tabarray[index];
			PageModel page = conf.getOpenPage();
			// Every other page gets onPause, including pages that were never resumed.
			if (index == current) {
				Log.i("TD", "will resume "+ page.getPageName());
				page.onResume();
			} else {
				Log.i("TD", "will pause " + page.getPageName());
				page.onPause();
			}
		}
	}
	
	/* TabControl use */
	public void dispatchPause() {
		int length = tabarray.length;
		for (int index = 0; index < length; index++) {
			TabConfig conf = tabarray[index];
			PageModel page = conf.getOpenPage();
			// Only resumed pages are paused, so pages already paused get no second onPause or
			// TCAgent end event.
			if (page.isResumed()) {
				page.onPause();
			}
		}
	}
	
	/* TabControl use */
	public void dispatchDestroy(){
		int length = tabarray.length;
		for(int index = 0 ; index < length; index++){
			TabConfig conf = tabarray[index];
			PageModel page = conf.getOpenPage();
			page.onDestroy();
			// Recycled after destroy, so the page no longer holds the activity.
			page.recycle();
		}
	}
	
	/* TabControl use */
	
	public void dispatchRefresh() {
		int length = tabarray.length;
		for (int index = 0; index < length; index++) {
			TabConfig conf = tabarray[index];
			PageModel page = conf.getOpenPage();
			if (page.isResumed()) {
				page.autoRefresh();
			}
		}
	}
	
	//----------------------PagerAdapter------------------------------
	@Override
	public int getCount() {
		return tabarray.length;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the decorView itself, so identity is the match test.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PageModel page = tabarray[position].getOpenPage();
		container.addView(page.decorView);
		return page.decorView;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		PageModel page = tabarray[position].getOpenPage();
		// Removes only the view; the PageModel keeps its state and is not destroyed.
		container.removeView(page.decorView);
	}
}
