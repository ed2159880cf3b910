/*
 * Shows a set of guide pages in a ViewPager and leaves the guide when the user flings left on the
 * last page. onCreate sets up the pager and its adapter, and sends the pager's touches through a
 * GestureDetector. Of that detector's callbacks, only onFling acts, by calling enterMain. Both
 * enterMain and onCreate check the launching intent for a "flag" extra. Only when that extra is
 * missing does enterMain open MainActivity2 and onCreate store 1 in the "guagua" preferences, so a
 * launch with the flag just closes the guide. Page indicators are built only when showIndicators
 * is true.
 */
package com.eldanex.guagua.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.guagua.R;
import com.eldanex.guagua.stat.Analytics;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.modules.util.PrefUtils;

public class GuidePageActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	ViewPager viewPager;
	LayoutInflater inflater;
	SparseArray<View> views;
	/**
	 * Its length sets how many indicator dots are built and which index onFling treats as the last
	 * page.
	 */
	static final int[] pageIds = new int[] { };
	private boolean showIndicators = false;
	LinearLayout indicatorLayout;
	GestureDetector gestureDetector;
	int pageIndex = 0;

	@SuppressLint("NewApi")
	private void initIndicators() {
		indicatorLayout = (LinearLayout) findViewById(R.id.indicators);
		int size = pageIds.length;
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			if (i == 0) {
				imageView.setBackgroundDrawable(PayNavigator.loadDrawable(R.drawable.indicator_point_highlight, this));
			} else {
				imageView.setBackgroundDrawable(PayNavigator.loadDrawable(R.drawable.indicator_point_normal, this));
			}
			indicatorLayout.addView(imageView);
		}
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * Casts the background to BitmapDrawable, so a background of another drawable type throws; a
	 * null background is skipped, and the isRecycled check makes a second call on the same view
	 * harmless.
	 */
	public static void recycleBackground(ImageView imageView) {
		BitmapDrawable bd = (BitmapDrawable) imageView.getBackground();
		if (bd != null) {
			Bitmap bitmap = bd.getBitmap();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	final void enterMain() {
		Intent intent = getIntent();
		// A missing extra reads as the default -1, which marks a fresh launch that must continue
		// to the main screen; any other value means a caller is waiting, so the guide only
		// finishes and returns to it.
		if (intent.getIntExtra("flag", -1) == -1) {
			startActivity(new Intent(this, MainActivity2.class));
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepage);
		// This activity is both the gesture listener and the pager's touch listener, so onTouch
		// feeds every pager touch into this detector.
		gestureDetector = new GestureDetector(this, this);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		if (showIndicators) {
			initIndicators();
		}
		viewPager.setOnTouchListener(this);
		// Keeps one page on each side of the current one alive, so neighbouring guide pages are
		// ready before they are swiped in.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new GuidePagerAdapter(this));
		// Uses the same missing-flag test as enterMain, so the preference is written only on
		// launches that will go on to the main screen.
		if (getIntent().getIntExtra("flag", -1) == -1) {
			PrefUtils.putInt(this, "guagua",
					"need_show_guiide_v109", 1);
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		int currentItem = viewPager.getCurrentItem();
		// event1 is the down event. A finger moving more than 100 px to the left on the last index
		// (or on the empty pager when there are no pages) exits. Returning false lets the pager
		// still handle the fling.
		if (currentItem >= pageIds.length - 1 && event1.getX() - event2.getX() > 100) {
			enterMain();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with Analytics.onResume so each visible period of this screen is reported as one
		// session.
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every gesture callback here returns false, so this normally returns false and the
		// ViewPager still runs its own scrolling for the touch.
		return gestureDetector.onTouchEvent(event);
	}

}
